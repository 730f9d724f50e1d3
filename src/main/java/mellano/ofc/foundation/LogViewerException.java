/*
 * Checked exception carrying only a message, thrown by log viewer operations.
 */
package mellano.ofc.foundation;

public class LogViewerException extends Exception {

	public LogViewerException(String message) {
		super (message);
	}
}
