package mellano.oms.alcore;

import mellano.epi.event.Event;
import mellano.epi.event.EventConsumer;
import mellano.epi.event.EventSessionResolver;
import mellano.epi.session.EpiSessionContext;
import mellano.ofc.process.ActivityManager;

/**
 * <p>Implementation of mellano.epi.event.EventSessionResolver.
 * For consumers implementing OmsEventConsumer it returns an available client session of the
 * event's controller for a ClientEvent, and the ActivityManager session otherwise.
 * For other consumers it returns null.</p>
 */
public class OmsSessionResolver implements EventSessionResolver {

	/**
	 * Only OmsEventConsumer consumers get a session; all others get null.
	 */
	public EpiSessionContext resolve(Event event, EventConsumer consumer, EpiSessionContext session)
	{
		if (consumer instanceof OmsEventConsumer) {
			if (event instanceof ClientEvent) {
				// A ClientEvent without a controller throws NullPointerException here.
				return ((ClientEvent) event).getcontroller().GetAvailableClient(true);
			} else {
				return ActivityManager.getInstance().getSession();
			}
		}
		return null;
	}

}
