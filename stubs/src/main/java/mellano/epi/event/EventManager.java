// Stand-in for the platform's event manager (mellano.epi.event): consumers per event type, run at once or on worker threads.
package mellano.epi.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;

/**
 * A consumer registered for a type gets the events of that type's class and of its subclasses.
 * Asynchronous consumers run on worker threads in the session the registered resolver gives
 * (none when there is no resolver or it gives null); the session stays current only while the
 * consumer runs.
 */
public class EventManager {

	private static final Log log = LogManagerFactory.get().find(EventManager.class);

	private final Map<Class, EventType> types = new ConcurrentHashMap<>();
	private final List<Registration> consumers = new CopyOnWriteArrayList<>();
	private volatile EventSessionResolver resolver;
	private volatile ExecutorService workers;
	private int workerCount = 4;

	private static final class Registration {
		final EventConsumer consumer;
		final EventType type;
		final EventMode mode;

		Registration(EventConsumer consumer, EventType type, EventMode mode) {
			this.consumer = consumer;
			this.type = type;
			this.mode = mode;
		}
	}

	EventManager() {
	}

	/** The type of the event class; one per class. */
	public EventType createEventType(Class eventClass) {
		return types.computeIfAbsent(eventClass, EventType::new);
	}

	public void addConsumer(EventConsumer consumer, EventType type, EventMode mode) {
		consumers.add(new Registration(consumer, type, mode == null ? EventMode.immediateCN : mode));
	}

	public void setSessionResolver(EventSessionResolver resolver) {
		this.resolver = resolver;
	}

	/** Sets the number of worker threads of asynchronous consumers (before the first asynchronous event). */
	public synchronized void setWorkerCount(int count) {
		workerCount = Math.max(1, count);
	}

	/** Hands the event to the consumers of its type: immediate ones now, asynchronous ones to the workers. */
	public void report(Event event) {
		if (event == null) {
			return;
		}
		EpiSessionContext reporter = EpiSessionContext.isSessionSet() ? EpiSessionContext.getCurrentSession() : null;
		List<Registration> async = new ArrayList<>();
		for (Registration r : consumers) {
			if (!matches(r.type, event)) {
				continue;
			}
			if (r.mode == EventMode.asyncCN) {
				async.add(r);
			} else {
				r.consumer.eventAvailable(event);
			}
		}
		for (Registration r : async) {
			workers().execute(() -> deliver(r.consumer, event, reporter));
		}
	}

	private static boolean matches(EventType type, Event event) {
		return type == event.getEventType() || (type != null && type.getEventClass().isInstance(event));
	}

	private synchronized ExecutorService workers() {
		if (workers == null) {
			AtomicInteger n = new AtomicInteger();
			workers = Executors.newFixedThreadPool(workerCount, r -> {
				Thread t = new Thread(r, "epi-event-" + n.incrementAndGet());
				t.setDaemon(true);
				return t;
			});
		}
		return workers;
	}

	private void deliver(EventConsumer consumer, Event event, EpiSessionContext reporter) {
		EpiSessionContext session = null;
		try {
			EventSessionResolver res = resolver;
			session = res == null ? null : res.resolve(event, consumer, reporter);
			if (session != null) {
				session.setCurrentSession();
			}
			consumer.eventAvailable(event);
		} catch (Throwable t) {
			log.error("Event consumer " + consumer + " failed on " + event, t);
		} finally {
			if (EpiSessionContext.isSessionSet()) {
				EpiSessionContext.getCurrentSession().unsetCurrentSession();
			}
		}
	}
}
