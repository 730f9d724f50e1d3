/*
 * Exception type whose two constructors pass a message, and optionally an underlying cause,
 * straight to ApplicationException.
 */
package mellano.ofc.async.exceptions;

import mellano.epi.error.ApplicationException;

public class AlreadyHandledSubscriptionException extends ApplicationException{

	public AlreadyHandledSubscriptionException(String message) {
		super(message);
	}
	
	/**
	 * Keeps the original failure attached as the cause.
	 */
	public AlreadyHandledSubscriptionException(String message,Throwable cause) {
		super(message,cause);
	}

}
