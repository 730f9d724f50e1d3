/*
 * Exception type with two constructors that forward a message, plus a cause in the second, to
 * ApplicationException without changes.
 */
package mellano.ofc.async.exceptions;

import mellano.epi.error.ApplicationException;

public class NoReceiverSubscriptionFoundException extends ApplicationException {
    
    public NoReceiverSubscriptionFoundException(String message) {
        super(message);
    }
    
    /**
     * Use this form to keep the lower-level failure.
     */
    public NoReceiverSubscriptionFoundException(String message,Throwable cause) {
        super(message,cause);
    }
}
