// Stand-in for the platform's unchecked index-out-of-bounds error (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class EpiIndexOutOfBoundsException extends RuntimeException {

	public EpiIndexOutOfBoundsException() {
		super();
	}

	public EpiIndexOutOfBoundsException(String message) {
		super(message);
	}
}
