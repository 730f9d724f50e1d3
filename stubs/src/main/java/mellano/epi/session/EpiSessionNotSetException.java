// Stand-in for the platform's exception: no current session on this thread (mellano.epi.session).
package mellano.epi.session;

public class EpiSessionNotSetException extends RuntimeException {
    public EpiSessionNotSetException(String msg) {
        super(msg);
    }
}
