// Stand-in for the platform's shared lock manager factory (mellano.epi.lock).
package mellano.epi.lock;

public final class SharedLockManagerFactory {

	private static final SharedLockManager manager = new SharedLockManager();

	private SharedLockManagerFactory() {
	}

	public static SharedLockManager get() {
		return manager;
	}
}
