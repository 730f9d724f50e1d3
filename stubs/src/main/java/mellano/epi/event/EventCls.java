// Stand-in for the platform's base class of events (mellano.epi.event).
package mellano.epi.event;

import java.io.Serializable;

public abstract class EventCls implements Event, Serializable {

	protected EventCls() {
	}

	@Override
	public String toString() {
		return getClass().getName();
	}
}
