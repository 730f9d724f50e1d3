// Stand-in for the platform's event interface (mellano.epi.event).
package mellano.epi.event;

public interface Event {

	EventType getEventType();
}
