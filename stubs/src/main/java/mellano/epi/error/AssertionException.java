// Stand-in for the platform's unchecked assertion failure (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class AssertionException extends RuntimeException {

	public AssertionException() {
		super();
	}

	public AssertionException(String message) {
		super(message);
	}

	public AssertionException(String message, Throwable cause) {
		super(message, cause);
	}
}
