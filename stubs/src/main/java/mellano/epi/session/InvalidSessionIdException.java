// Stand-in for the platform's exception: unknown or ended session id (not an EpiSessionException) (mellano.epi.session).
package mellano.epi.session;

public class InvalidSessionIdException extends Exception {
    public InvalidSessionIdException(String msg) {
        super(msg);
    }
}
