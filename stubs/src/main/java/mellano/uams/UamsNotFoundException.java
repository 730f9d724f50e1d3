// Stand-in for the sign-in service's exception UamsNotFoundException (mellano.uams), written from the project's calls.
package mellano.uams;

public class UamsNotFoundException extends UamsException {

    public UamsNotFoundException(String message) {
        super(message);
    }
}
