package mellano.ofc.foundation;

/**
 * An exception that is thrown when a request submitted through the
 * application proxy has failed.
 */
public class ApplicationProxyException extends Exception
{
    private String errorType;
    private String errorCode;

    /**
     * The bean uses "technical" and "3009" for the failures it raises itself.
     */
    public ApplicationProxyException(String type, String code, String message)
    {
        super(message);
        errorType = type;
        errorCode = code;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorType()
    {
        return errorType;
    }
}
