// Stand-in for the platform's JMS manager service (mellano.epi.jms), configured in the application configuration.
package mellano.epi.jms;

import java.util.HashMap;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/** Settings: "id" (String, default "default"), "queues" (a queue name or an array of them). Registers itself in JmsManagerFactory. */
public class JmsManagerCls extends ConfigurableCls {

    private final JmsManagerImpl manager;

    public JmsManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Object id = initialSettings.get("id");
        String idStr = id == null ? JmsManagerFactory.defaultIdCN : String.valueOf(id).trim();
        manager = new JmsManagerImpl(idStr);
        addQueues(initialSettings.get("queues"));
        JmsManagerFactory.register(manager);
    }

    private void addQueues(Object raw) {
        if (raw instanceof Object[]) {
            for (Object o : (Object[]) raw) {
                addQueues(o);
            }
        } else if (raw != null) {
            manager.addQueueName(String.valueOf(raw).trim());
        }
    }
}
