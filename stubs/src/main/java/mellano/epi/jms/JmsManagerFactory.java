// Stand-in for the platform's JMS manager registry (mellano.epi.jms), written from the project's calls.
package mellano.epi.jms;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Managers by id, registered by JmsManagerCls services; get() gives the default one. */
public class JmsManagerFactory {

    public static final String defaultIdCN = "default";

    private static final Map<String, JmsManager> managers = new LinkedHashMap<>();

    public static synchronized void register(JmsManager manager) {
        managers.put(manager.getId(), manager);
    }

    /** The manager with id "default", else the first registered, else a new "default" manager. */
    public static synchronized JmsManager get() {
        JmsManager m = managers.get(defaultIdCN);
        if (m == null && !managers.isEmpty()) {
            m = managers.values().iterator().next();
        }
        if (m == null) {
            m = new JmsManagerImpl(defaultIdCN);
            managers.put(defaultIdCN, m);
        }
        return m;
    }

    /** The manager with that id (null: the default); an unknown id is an IllegalArgumentException. */
    public static synchronized JmsManager get(String id) {
        if (id == null) {
            return get();
        }
        JmsManager m = managers.get(id);
        if (m == null) {
            throw new IllegalArgumentException(Msg.def.get(2, id));
        }
        return m;
    }

    /** The manager whose configured queues hold the name, else the default manager. */
    public static synchronized JmsManager findByQueue(String queueName) {
        for (Iterator<JmsManager> it = managers.values().iterator(); it.hasNext();) {
            JmsManager m = it.next();
            if (m.getQueueNames().contains(queueName)) {
                return m;
            }
        }
        return get();
    }
}
