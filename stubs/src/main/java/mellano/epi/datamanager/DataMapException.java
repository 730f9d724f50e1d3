// Stand-in for the platform's data map failure (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class DataMapException extends DataStoreException {
    public DataMapException(String msg) {
        super(msg);
    }

    public DataMapException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
