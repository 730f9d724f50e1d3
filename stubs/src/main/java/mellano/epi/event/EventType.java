// Stand-in for the platform's event type (mellano.epi.event): one per event class.
package mellano.epi.event;

public final class EventType {

	private final Class eventClass;

	EventType(Class eventClass) {
		this.eventClass = eventClass;
	}

	public Class getEventClass() {
		return eventClass;
	}

	public String getName() {
		return eventClass.getName();
	}

	@Override
	public String toString() {
		return "EventType[" + getName() + "]";
	}
}
