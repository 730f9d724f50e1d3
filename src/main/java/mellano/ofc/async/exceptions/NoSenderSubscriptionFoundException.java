/*
 * Exception type with two constructors that forward a message, plus a cause in the second, to
 * ApplicationException without changes.
 */
package mellano.ofc.async.exceptions;

import mellano.epi.error.ApplicationException;

public class NoSenderSubscriptionFoundException extends ApplicationException {
    
    public NoSenderSubscriptionFoundException(String message) {
        super(message);
    }
    
    /**
     * Use this form to keep the lower-level failure.
     */
    public NoSenderSubscriptionFoundException(String message,Throwable cause) {
        super(message,cause);
    }
}
