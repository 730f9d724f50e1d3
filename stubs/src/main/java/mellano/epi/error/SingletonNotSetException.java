// Stand-in for the platform's unchecked error for a factory singleton not yet set (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class SingletonNotSetException extends RuntimeException {

	public SingletonNotSetException() {
		super();
	}

	public SingletonNotSetException(String message) {
		super(message);
	}
}
