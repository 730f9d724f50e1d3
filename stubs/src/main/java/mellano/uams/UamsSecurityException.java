// Stand-in for the sign-in service's exception UamsSecurityException (mellano.uams), written from the project's calls.
package mellano.uams;

public class UamsSecurityException extends UamsException {

    public UamsSecurityException(String message) {
        super(message);
    }
}
