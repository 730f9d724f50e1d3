package mellano.oms.connector;

import mellano.ofc.process.Activity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;

/**
 * 
 * This is a JavaBean class which will be used to invoke the contract functions.
 * It has the invoke methods and will wrap the relevent instance of the AbnormalFlowException 
 * into a instance of ConnectorSessionException.
 * 
 */

public class ConnectorSession
{
	/**
	* Holds the contract name
	*/ 
	private String contractName = "";
	
	
	/**
	 * Creates a new instance of the ConnectorSession bean.
	 * 
	 * @param aContractName The name of a contract
	 */
	public ConnectorSession(String aContractName)
	{
		contractName = aContractName; 		
	}
	
    public Serializable invoke(int functionId, Object[] parameters) throws ConnectorSessionException, SQLException, FunctionNotFoundException {
        // With an empty callId the cache key ends in an underscore, for example "Orders_12_".
        return _invoke( functionId, parameters, ""); 
    }
	
	public Serializable invoke(int functionId, Object[] parameters, String callId) throws ConnectorSessionException, SQLException, FunctionNotFoundException {
		return _invoke( functionId, parameters, callId); 
	}
	
	/**
	 * Accepts a function code and an array of parameters and invokes the requested function
	 * 
	 * @param functionId An int of the function internal code
	 * @param parameters An Object Array containing the parameters list which the function requires
	 * @param callId An optional id distinguishing calls of the same function
	 * @return Serializable The return value of the function
	 * @throws ConnectorSessionException
	 * @throws SQLException
	 * @throws FunctionNotFoundException
	 */	
	 private Serializable _invoke(int functionId, Object[] parameters, String callId) throws ConnectorSessionException, SQLException, FunctionNotFoundException 
    {
    	// Results are cached per thread under contractName_functionId_callId. For contract
    	// "Orders", function 12 and callId "7", the key is "Orders_12_7". A stored null also
    	// counts as a hit.
    	Object returnedObj = null;
    	Contract contract = null;

    	//Get the alreadyExecutedList
    	Map alreadyExecutedList = Connector.getinvocationInfo();

    	// key is a combination of the contractName, functionId and an optional callId
    	// - this will be used to determine whether the API has already been called or not
    	String key = contractName+"_"+functionId+"_"+callId;

    	//Check if the API has been called before
        if (alreadyExecutedList !=null && 
            	alreadyExecutedList.containsKey(key)) 
        {
        		// YES - this API was called before with same input in same flow
        		// So return the previous object
        		return (Serializable)alreadyExecutedList.get(key);
        }

        //Run the requested function and look up its contract
        try {
            Function function =  Function.getFunction(functionId);
            returnedObj = function.run(contractName, parameters);          
            // The contract is looked up after the function runs, because only its flag decides
            // whether the result is cached.
            contract = Contract.getContract(contractName);            
        }
        catch(FunctionNotFoundException fnfe)
        {
        	IlMessage msg = new IlMessage( 339, fnfe, true ) ;
            IlSession.getSession().getIlMessageStack().push(msg);
        	// This is called to register the failure on the current activity. The original
        	// FunctionNotFoundException is what propagates.
        	createConnectorSessionException( fnfe , alreadyExecutedList );
        	throw fnfe;
        }
        catch(AbnormalFlowException afe)
        {
        	ConnectorSessionException cse = createConnectorSessionException( afe , alreadyExecutedList );
        	throw cse;
        }
        
    	// Add the output object to the invocationInfo
        boolean shouldAddAPIintoRecordedSequence = contract.getShouldAddAPIintoRecordedSequence();
        // Results are cached only when the thread has a map and the contract allows it. Failed
        // calls are never cached, so a retry runs again.
        if (alreadyExecutedList!=null && shouldAddAPIintoRecordedSequence) {
        	alreadyExecutedList.put( key,  returnedObj );
        }
        
        // A non-Serializable result makes this cast throw ClassCastException.
        return (Serializable)returnedObj;
    }



    /**
     * Convenience method for creating a ConnectorSessionException object 
     * 
     * @param afe - the AbnormalFlowException that might have occured earlier 
     * @return - a ConnectorSessionException object having all the information of the 
     *           given AbnormalFlowException object
     */
    protected ConnectorSessionException createConnectorSessionException (
    				AbnormalFlowException afe,
    				Map alreadyExecutedList  )
    {
    	// Create a new ConnectorSessionException object wrapping the AbnormalFlowException object			 
    	ConnectorSessionException cse = new ConnectorSessionException(afe, alreadyExecutedList, contractName);
        
        IlSession session = IlSession.getSession();
        
        //Set an exception in the scope of the current activity
        Activity activity = session.getActivityVal();
        // Without a current activity the exception is only returned.
        if (activity != null) {
            activity.createException(cse);
        }
        
    	return cse;
    }
    
    
    /**
     * Writes the object into the log file
     * 
     * @param log The Log object 
     * @param objectToLog the object to write into the log
     */
    
    private void logObject (Log log, Object objectToLog)
    {   
    	if ( objectToLog == null )
    	{
    		log.logMessage( 3,0, "null" ) ;
    		return;
    	}
    	
    	
    	// For logging into the log file
    	String returnedObjPackageName = objectToLog.getClass().getName();
    	// "a.b.Order" gives "Order". A name with no dot gives lastIndexOf -1, so the whole name is
    	// kept.
    	String returnedObjName = returnedObjPackageName.substring (returnedObjPackageName.lastIndexOf(".") + 1);
    	log.logMessage( 3,0, SerializedObjectLogger.serializeObject(returnedObjName,objectToLog) ) ;    
    }
          
}
