// Stand-in for the platform's clock factory (mellano.epi.util).
package mellano.epi.util;

public final class TimeManagerFactory {

	private static final TimeManager manager = new TimeManager();

	private TimeManagerFactory() {
	}

	public static TimeManager get() {
		return manager;
	}
}
