// Stand-in for the platform's data store failure (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class DataStoreException extends DataManagerException {
    public DataStoreException() {
        super();
    }

    public DataStoreException(String msg) {
        super(msg);
    }

    public DataStoreException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
