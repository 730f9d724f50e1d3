// Stand-in for the platform's XML element creation error (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

public class CreateException extends Exception {
    public CreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
