/*
 * Application exception that carries a message and, through the second constructor, the underlying
 * cause, both handed straight to ApplicationException.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.ApplicationException;

public class FatalErrorDuringRequestHandlingException extends ApplicationException
{

    public FatalErrorDuringRequestHandlingException(String msg)
    {
        super(msg);
    }

    public FatalErrorDuringRequestHandlingException(String msg, Throwable rootException)
    {
        super(msg, rootException);
    }
}
