// Stand-in for the platform's data manager failure (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class DataManagerException extends Exception {
    public DataManagerException() {
        super();
    }

    public DataManagerException(String msg) {
        super(msg);
    }

    public DataManagerException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
