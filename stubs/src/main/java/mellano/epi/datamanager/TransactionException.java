// Stand-in for the platform's transaction failure (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class TransactionException extends DataManagerException {
    public TransactionException(String msg) {
        super(msg);
    }

    public TransactionException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
