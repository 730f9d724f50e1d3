// Stand-in for the platform's error for a lock held by another owner past the wait time (mellano.epi.lock).
package mellano.epi.lock;

public class LockNotAvailableException extends LockException {

	public LockNotAvailableException(String message) {
		super(message);
	}
}
