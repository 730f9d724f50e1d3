// Stand-in for the sign-in service's exception UamsOperationException (mellano.uams), written from the project's calls.
package mellano.uams;

public class UamsOperationException extends UamsException {

    public UamsOperationException(String message) {
        super(message);
    }
}
