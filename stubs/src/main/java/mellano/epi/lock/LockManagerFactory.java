// Stand-in for the platform's lock manager factory (mellano.epi.lock).
package mellano.epi.lock;

public final class LockManagerFactory {

	private static final LockManager manager = new LockManager();

	private LockManagerFactory() {
	}

	public static LockManager get() {
		return manager;
	}
}
