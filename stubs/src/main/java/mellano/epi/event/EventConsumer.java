// Stand-in for the platform's event consumer interface (mellano.epi.event).
package mellano.epi.event;

public interface EventConsumer {

	void eventAvailable(Event event);
}
