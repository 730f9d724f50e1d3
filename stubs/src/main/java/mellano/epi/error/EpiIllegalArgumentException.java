// Stand-in for the platform's unchecked illegal-argument error (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class EpiIllegalArgumentException extends RuntimeException {

	public EpiIllegalArgumentException() {
		super();
	}

	public EpiIllegalArgumentException(String message) {
		super(message);
	}
}
