/*
 * Exception type that forwards a message, with or without a wrapped cause, unchanged to
 * ApplicationException.
 */
package mellano.ofc.async.exceptions;

import mellano.epi.error.ApplicationException;

public class AsyncMessageHandlingException extends ApplicationException{

	public AsyncMessageHandlingException(String message) {
		super(message);
	}
	
	public AsyncMessageHandlingException(String message,Throwable cause) {
		super(message,cause);
	}

}
