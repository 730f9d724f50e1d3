// Stand-in for the platform's checked lock error (mellano.epi.lock).
package mellano.epi.lock;

public class LockException extends Exception {

	public LockException(String message) {
		super(message);
	}

	public LockException(String message, Throwable cause) {
		super(message, cause);
	}
}
