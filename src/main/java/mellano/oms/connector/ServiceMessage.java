package mellano.oms.connector;

import java.io.Serializable;

/**
 * Holds the fields of a service message: contract, data, context and error details.
 */

public class ServiceMessage implements Serializable {
    
    /**
     * The constructor used decides the error flag. For non-error messages the three error fields
     * stay null.
     */
    String contract = null;
    String data = null;
    String context = null;
    /**
     * True only when the six-argument constructor was used.
     */
    boolean error = false;
    String errorType = null;
    String errorCode = null;
    String errorDescription = null;

    /**
     * constructs a service message with non-error message fields
     */
    public ServiceMessage(String contract, String data, String context){
        this.contract = contract;
        this.data = data;
        this.context = context;
        this.error = false;
    }
    
    /**
     * constructs a service message with error message fields
     */
    public ServiceMessage(String contract, String data, String context, 
             String errorType, String errorCode, String errorDescription){
        this.contract = contract;
        this.data = data;
        this.context = context;
        this.error = true;        
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }
    
    /**
     * getContract
     * @return String - the contract name
     */
    public String getContract() {
        return contract;
    }

    /**
     * isError
     * @return boolean - error (true) or non-error (false)
     */    
    public boolean isError() {
        return error;
    }
	    
    /**
     * getErrorType
     * @return String - the error type
     */    
    public String getErrorType() {
        return errorType;
    }

    /**
     * getErrorCode
     * @return String - the error code
     */    
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * getErrorDescription
     * @return String - detailed error messages
     */    
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * getData
     * @return String - the data in String format
     */
    public String getData() {
        return data;
    }

    /**
     * getContext
     * @return String - the context in String format
     */
    public String getContext() {
        return context;
    }
    
    /**
     * toServiceObject
     * @return ServiceObject built from this message's fields
     */
    public ServiceObject toServiceObject() {
      // The error flag itself is not passed. A non-error message hands ServiceObject null error
      // fields.
      ServiceObject serviceObj = new ServiceObject(contract, data, context, errorType, errorCode, errorDescription);
      return serviceObj;
    }

}
