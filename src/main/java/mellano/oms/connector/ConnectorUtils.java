package mellano.oms.connector;

import java.sql.SQLException;

/**
*
* Static class for helping to execute functions
 *
 */


public class ConnectorUtils {

    /**
     * Static method for running a function
     *
     *
     * @param interfaceName The name of a contract
     * @param functionId The id of the function to execute
     * @param request The request object passed to the invoked function
     * @param context The context object passed to the invoked function
     */
    public static Object invoke(String interfaceName,
            int functionId,
            Object request,
            Object context)
            throws SQLException, AbnormalFlowException {
		// Unlike ConnectorSession, this path neither caches results nor wraps failures. It always
		// passes a null runtime object.
		Function function =  Function.getFunction(functionId);
	    return function.run(interfaceName, request, context, null);
    }    
    
    public static Object invoke(String interfaceName,
            int functionId,
            Object request,
            Object context,
            Object runTimeObj)
            throws SQLException, AbnormalFlowException {
		Function function =  Function.getFunction(functionId);
	    return function.run(interfaceName, request, context, runTimeObj);
    }
    
    /**
     * Uses the same parameter-array run overload as ConnectorSession, without the per-thread
     * result cache.
     */
    public static Object invoke(String interfaceName,
            int functionId,
            Object[] parameters)
            throws SQLException, AbnormalFlowException {
		Function function =  Function.getFunction(functionId);
	    return function.run(interfaceName, parameters);
    }
}
