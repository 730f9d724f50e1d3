// Stand-in for the platform's event manager service (mellano.epi.event): configures the factory's manager from settings.
package mellano.epi.event;

import java.util.HashMap;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/** Settings: "SessionResolver" (class name of an EventSessionResolver), "AsyncThreads" (worker threads). */
public class EventManagerCls extends ConfigurableCls {

	public EventManagerCls(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
		HashMap s = initialSettings == null ? new HashMap() : initialSettings;
		Object threads = s.get("AsyncThreads");
		if (threads != null) {
			EventManagerFactory.get().setWorkerCount(Integer.parseInt(threads.toString().trim()));
		}
		Object resolver = s.get("SessionResolver");
		if (resolver != null && resolver.toString().trim().length() > 0) {
			try {
				EventManagerFactory.get().setSessionResolver((EventSessionResolver) Class
						.forName(resolver.toString().trim()).getDeclaredConstructor().newInstance());
			} catch (Exception e) {
				throw new ManagementException("Cannot create the event session resolver " + resolver, e);
			}
		}
	}
}
