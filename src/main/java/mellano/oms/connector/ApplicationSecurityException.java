/*
 * Signals a security failure in an external call, wrapping the underlying cause.
 */
package mellano.oms.connector;

public class ApplicationSecurityException  extends Exception {

	public ApplicationSecurityException(Throwable cause) {
		super(cause);
	}

	public ApplicationSecurityException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
