// Stand-in for the platform's interface that picks the session an asynchronous consumer runs in (mellano.epi.event).
package mellano.epi.event;

import mellano.epi.session.EpiSessionContext;

public interface EventSessionResolver {

	/** The session to make current while the consumer handles the event (session: the reporter's, or null); null for none. */
	EpiSessionContext resolve(Event event, EventConsumer consumer, EpiSessionContext session);
}
