package mellano.oms.connector;

/** This exception must be thrown whenever any failure occurred in calling 
 * to a specific business operation. In case of business failure, such exception
 * is extracted from the XML response into Serializable Object and thrown back 
 * to client.
 */
public class OperationException extends Exception{


    public OperationException(String cause){
        super(cause);
    }

    /**
     * Use this form to keep the underlying failure as the cause.
     */
    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }

}
