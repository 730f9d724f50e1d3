// Stand-in for the platform's exception: checked session failure (mellano.epi.session).
package mellano.epi.session;

public class EpiSessionException extends Exception {
    public EpiSessionException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
