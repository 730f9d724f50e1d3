// Stand-in for the platform's connector failure (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class ConnectorException extends DataStoreException {
    public ConnectorException() {
        super();
    }

    public ConnectorException(String msg) {
        super(msg);
    }

    public ConnectorException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ConnectorException(Throwable cause) {
        super(cause == null ? null : String.valueOf(cause.getMessage()), cause);
    }
}
