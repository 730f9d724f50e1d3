// Stand-in for the platform's object creation failure (mellano.epi.reflect), written from the project's calls.
package mellano.epi.reflect;

public class ObjectCreationException extends RuntimeException {
    public ObjectCreationException(String msg) {
        super(msg);
    }
}
