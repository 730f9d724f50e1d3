// Stand-in for the platform's unique id generator (mellano.epi.util).
package mellano.epi.util;

import java.util.concurrent.atomic.AtomicLong;

public final class IdGen {

	/** Ids grow with the clock (microsecond-like steps), so they stay unique across restarts. */
	private static final AtomicLong last = new AtomicLong();

	private IdGen() {
	}

	/** A decimal number (some names are parsed as longs) that no other call of this or an earlier run has returned. */
	public static String uniqueId() {
		long now = System.currentTimeMillis() * 1000;
		long id = last.updateAndGet(prev -> Math.max(prev + 1, now));
		return Long.toString(id);
	}
}
