// Stand-in for the platform's exception: session that is not active (mellano.epi.session).
package mellano.epi.session;

public class EpiSessionNotActiveException extends Exception {
    public EpiSessionNotActiveException() {
        super();
    }

    public EpiSessionNotActiveException(String msg) {
        super(msg);
    }

    public EpiSessionNotActiveException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
