package mellano.oms.alcore;

import mellano.epi.event.EventConsumer;

/**
 * Marker interface for event consumers whose session context is resolved
 * by {@link OmsSessionResolver}.
 */

public interface OmsEventConsumer extends EventConsumer {

}
