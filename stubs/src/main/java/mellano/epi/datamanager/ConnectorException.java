// Stand-in for the platform's connector failure (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public class ConnectorException extends DataStoreException {
    public ConnectorException(String msg) {
        super(msg);
    }

    public ConnectorException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
