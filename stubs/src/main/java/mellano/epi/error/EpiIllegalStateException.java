// Stand-in for the platform's unchecked illegal-state error (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class EpiIllegalStateException extends RuntimeException {

	public EpiIllegalStateException() {
		super();
	}

	public EpiIllegalStateException(String message) {
		super(message);
	}

	public EpiIllegalStateException(String message, Throwable cause) {
		super(message, cause);
	}
}
