// Stand-in for the platform's transaction failure (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class TransactionException extends DataManagerException {
    public TransactionException() {
        super();
    }

    public TransactionException(String msg) {
        super(msg);
    }

    public TransactionException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public TransactionException(Throwable cause) {
        super(cause == null ? null : String.valueOf(cause.getMessage()), cause);
    }
}
