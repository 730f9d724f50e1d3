/*
 * Checked exception that only wraps a cause, optionally with a message, and adds no state of its
 * own.
 */
package mellano.oms.connector;

/**
 * Connector layer exception
 */
public class ExternalSystemUnAvailableException extends Exception {
    public ExternalSystemUnAvailableException(Throwable cause) {
        super(cause);
    }

    public ExternalSystemUnAvailableException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
