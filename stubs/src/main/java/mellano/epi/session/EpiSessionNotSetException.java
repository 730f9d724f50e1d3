// Stand-in for the platform's exception: no current session on this thread (mellano.epi.session).
package mellano.epi.session;

public class EpiSessionNotSetException extends RuntimeException {
    public EpiSessionNotSetException() {
        super();
    }

    public EpiSessionNotSetException(String msg) {
        super(msg);
    }

    public EpiSessionNotSetException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
