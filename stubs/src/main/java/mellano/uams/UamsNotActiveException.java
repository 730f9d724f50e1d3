// Stand-in for the sign-in service's exception UamsNotActiveException (mellano.uams), written from the project's calls.
package mellano.uams;

public class UamsNotActiveException extends UamsException {

    public UamsNotActiveException(String message) {
        super(message);
    }
}
