// Stand-in for the sign-in service's base exception (mellano.uams), written from the project's calls.
package mellano.uams;

public class UamsException extends Exception {

    public UamsException(String message) {
        super(message);
    }
}
