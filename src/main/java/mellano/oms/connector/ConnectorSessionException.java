package mellano.oms.connector;

import java.util.Map;

/**
* This is a subClass to AbnormalFlowException.
* This class is used to hold the abnormal flow exception that occurred while
* invoking a contract function.
* It has the same methods of the AbnormalFlowException plus the method for getting the 
* executedList of executed functions.
* 
*/
public class ConnectorSessionException
                        extends AbnormalFlowException
{
	
	public static final String ConnectorExceptionMsgNameCN = "ConnectorExceptionCN";
	public static final String ConnectorExceptionExtMsgNameCN = "ConnectorExceptionExtCN";
	public static final String ConnectorExceptionCN = "ConnectorException";
 /**
* Holds the previously executed functions key
*/
	private Map alreadyExecutedList =null;
	
	//name of the contract containing the function being invoked
	private String contractName;
	
/**
 * This constructor leaves contractName null.
 */
@Deprecated
public ConnectorSessionException(AbnormalFlowException afe, Map executedList)
	{
	    this(afe,executedList,null);
	}
	
 /**
* Wraps the given AbnormalFlowException
*/
	public ConnectorSessionException(AbnormalFlowException afe, Map executedList,
			String contractName)
	{
		//All the properties of the AbnromalFlowException are passed in the constructor
	    super(afe.getCause(), afe.getExceptionType(), afe.getErrorType(), afe.getErrorCode(),
				afe.getErrorDescription() ) ;	   
		// The core exception is copied so that the wrapper reports the same underlying cause data
		// as the wrapped exception.
		this.setCoreException(afe.getCoreException());
		// Adding the previous executed functions list
		alreadyExecutedList = executedList;
		
		// Adding the contract name of function being invoked
		this.contractName = contractName;
	}
    
    /**
    * Creates a ConnectorSessionException from its parts
    * @param excType the type of the exception
    * @param errType the type of the error
    * @param errCode the error code
    * @param errMessage the error description
    * @param executedList the previous executed functions list
    */

	public ConnectorSessionException( String excType,
							    	  ErrorType errType,
							    	  String errCode,
							    	  String errMessage,
							    	  Map executedList )
	{
		//All the parameters are passed into the AbnormalFlowException 
	    super( excType, errType, errCode, errMessage );
		
		// Adding the previous executed functions keys list
		alreadyExecutedList = executedList;		
	}


 /**
* Gets the name of the functions that already been executed
* @return Map the executed functions list
*/

	public Map getExecutedList()
	{
		// This is the same map the session keeps per thread, not a copy. Later cache entries show
		// up here, and changes made here affect the cache.
		return alreadyExecutedList;
	}
	
    //Gets the name of the contract
    
    public String getContractName() {
        // Null when built through the deprecated or the five-argument constructor, unless
        // setContractName is called.
        return contractName;
    }

    //Sets the name of the contract.
    public void setContractName(String contractName) {
        this.contractName=contractName;
    }
}
