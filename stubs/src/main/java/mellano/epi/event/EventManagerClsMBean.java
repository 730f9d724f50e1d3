// Stand-in for the management interface of the platform's event manager service (mellano.epi.event).
package mellano.epi.event;

import mellano.epi.management.Configurable;

public interface EventManagerClsMBean extends Configurable {

	String getSessionResolver();
}
