// Stand-in for the platform's XML value error (mellano.epi.xml), written from the project's calls.
package mellano.epi.xml;

public class IllegalValueException extends Exception {

    public IllegalValueException(String message) {
        super(message);
    }

    public IllegalValueException(String message, Throwable cause) {
        super(message, cause);
    }
}
