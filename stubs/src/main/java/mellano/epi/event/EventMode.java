// Stand-in for the platform's event delivery modes (mellano.epi.event).
package mellano.epi.event;

public final class EventMode {

	/** The consumer runs in the reporting thread, during report(). */
	public static final EventMode immediateCN = new EventMode("immediate");
	/** The consumer runs later on a worker thread, in the session the resolver gives. */
	public static final EventMode asyncCN = new EventMode("async");

	private final String name;

	private EventMode(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
