// Stand-in for the platform's event manager factory (mellano.epi.event).
package mellano.epi.event;

public final class EventManagerFactory {

	private static final EventManager manager = new EventManager();

	private EventManagerFactory() {
	}

	public static EventManager get() {
		return manager;
	}
}
