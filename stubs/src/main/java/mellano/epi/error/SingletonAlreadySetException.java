// Stand-in for the platform's checked error for a factory singleton set twice (mellano.epi.error), written from the project's calls.
package mellano.epi.error;

public class SingletonAlreadySetException extends Exception {

	public SingletonAlreadySetException() {
		super();
	}

	public SingletonAlreadySetException(String message) {
		super(message);
	}
}
