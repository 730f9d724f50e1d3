// Stand-in for the platform's exception: session that is not active (mellano.epi.session).
package mellano.epi.session;

public class EpiSessionNotActiveException extends Exception {
    public EpiSessionNotActiveException(String msg) {
        super(msg);
    }
}
