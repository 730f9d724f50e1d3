// Stand-in for the platform's JMS manager service (mellano.epi.jms), configured in the application configuration.
package mellano.epi.jms;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/**
 * Settings: "id" (String, default "default"), "queues" (the queue names: a String, a comma list,
 * an array or collection of Strings, or Object[] of ComplexObj whose first column is the name),
 * "ConnectionFactory" (JNDI name, optional). Registers itself in JmsManagerFactory.
 */
public class JmsManagerCls extends ConfigurableCls implements JmsManagerClsMBean {

    private final JmsManagerImpl manager;

    public JmsManagerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Object id = initialSettings.get("id");
        String idStr = id == null ? JmsManagerFactory.defaultIdCN : String.valueOf(id).trim();
        Object cf = initialSettings.get("ConnectionFactory");
        manager = new JmsManagerImpl(idStr, cf == null ? null : String.valueOf(cf).trim());
        addQueues(initialSettings.get("queues"));
        JmsManagerFactory.register(manager);
    }

    private void addQueues(Object raw) {
        if (raw == null) {
            return;
        }
        if (raw instanceof ComplexObj) {
            Object[] row = ((ComplexObj) raw).getObjAr();
            if (row != null) {
                for (int i = 0; i < row.length; i++) {
                    addQueues(row[i]);
                }
            }
        } else if (raw instanceof Object[]) {
            Object[] a = (Object[]) raw;
            for (int i = 0; i < a.length; i++) {
                addQueues(a[i]);
            }
        } else if (raw instanceof Collection) {
            for (Iterator it = ((Collection) raw).iterator(); it.hasNext();) {
                addQueues(it.next());
            }
        } else {
            String[] names = String.valueOf(raw).split(",");
            for (int i = 0; i < names.length; i++) {
                if (names[i].trim().length() > 0) {
                    manager.addQueueName(names[i].trim());
                }
            }
        }
    }

    public JmsManager getManager() {
        return manager;
    }

    public String getId() {
        return manager.getId();
    }

    public String[] getQueues() {
        return (String[]) manager.getQueueNames().toArray(new String[0]);
    }
}
