/*
 * Abnormal-flow error for a missing function: it reports DATABASECN with code "FUNCTION" and the
 * ID in its message, and keeps the ID for getFunctionID.
 */
package mellano.oms.connector;

public class FunctionNotFoundException extends AbnormalFlowException {
	private int functionID;

    public FunctionNotFoundException(int i_functionID) {
        super(	"FunctionNotFoundException",

               ErrorType.DATABASECN,
				"FUNCTION",

				"The function with ID " + i_functionID + " is not found in data base");
		functionID = i_functionID;

	}

	public int getFunctionID() {
		return functionID;
	}

}
