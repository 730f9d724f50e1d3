// Stand-in for the platform's client connection failure (mellano.epi.appserver).
package mellano.epi.appserver;

public class ClientConnectionException extends Exception {
    public ClientConnectionException(String msg) {
        super(msg);
    }

    public ClientConnectionException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
