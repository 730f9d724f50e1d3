// Stand-in for the platform's log manager factory (mellano.epi.log): a default manager serves until the configured one registers.
package mellano.epi.log;

public final class LogManagerFactory {

	private static volatile LogManager manager;
	/** Raised when the manager changes, so logs recompute their level. */
	static volatile int generation;

	private LogManagerFactory() {
	}

	public static LogManager get() {
		LogManager m = manager;
		if (m == null) {
			synchronized (LogManagerFactory.class) {
				if (manager == null) {
					manager = new BasicLogManager(null);
				}
				m = manager;
			}
		}
		return m;
	}

	public static synchronized void set(LogManager m) {
		manager = m;
		generation++;
	}
}
