// Stand-in for the platform's checked application exception (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class ApplicationException extends Exception {

	public ApplicationException() {
		super();
	}

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
