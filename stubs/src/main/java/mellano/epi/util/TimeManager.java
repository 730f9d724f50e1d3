// Stand-in for the platform's clock (mellano.epi.util): the current time in whole seconds, the project adds the milliseconds.
package mellano.epi.util;

import java.util.Date;

public class TimeManager {

	/** The current time, rounded down to the second. */
	public long getCurrentTimeMillis() {
		long now = System.currentTimeMillis();
		return now - now % 1000;
	}

	public Date getCurrentDate() {
		return new Date(getCurrentTimeMillis());
	}
}
