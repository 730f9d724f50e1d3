/*
 * Mutable holder for an operation code and its input string. The code starts as "ISTA" and the
 * input as null, until the setters replace them.
 */
package mellano.oms.bpaproxy;

/**
 * Holds an operation code and its input.
 * 
 */
public class AllertOperation {

	private String operationCode = "ISTA"; // Initialization for ISTA
	private String operationInput = null;

	public String getOperationCode() {
		return operationCode;
	}

	public void setOperationCode(String operationCodeVal) {
		this.operationCode = operationCodeVal;
	}

	public String getOperationInput() {
		return operationInput;
	}

	public void setOperationInput(String operationInputVal) {
		this.operationInput = operationInputVal;
	}
}
