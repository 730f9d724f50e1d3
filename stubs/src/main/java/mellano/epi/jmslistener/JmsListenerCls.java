// Stand-in for the platform's JMS listener service (mellano.epi.jmslistener): delivers a queue's messages to a configured MessageListener.
package mellano.epi.jmslistener;

import java.util.HashMap;

import javax.jms.Message;
import javax.jms.MessageListener;

import mellano.epi.jms.JmsEpiException;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;

/**
 * Settings: "queue" (queue name, required), "listenerClass" (a javax.jms.MessageListener with a
 * no-arg constructor, required), "jmsManagerId" (optional; default: the manager serving the
 * queue), "principal" (optional, default "server"). Each message runs in a new session of the
 * configured session class, current on the delivering thread and terminated afterwards.
 */
public class JmsListenerCls extends ConfigurableCls implements JmsListenerClsMBean {

    private final String queue;
    private final String listenerClass;
    private final String principal;
    private volatile long received;

    public JmsListenerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        queue = (String) initialSettings.get("queue");
        listenerClass = (String) initialSettings.get("listenerClass");
        String p = (String) initialSettings.get("principal");
        principal = p == null ? "server" : p.trim();
        if (queue == null || listenerClass == null) {
            throw new ManagementException("JmsListenerCls: the settings queue and listenerClass are required");
        }
        final MessageListener target;
        try {
            target = (MessageListener) Class.forName(listenerClass.trim()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ManagementException("JmsListenerCls: cannot create the listener " + listenerClass, e);
        }
        String managerId = (String) initialSettings.get("jmsManagerId");
        try {
            JmsManager manager = managerId == null ? JmsManagerFactory.findByQueue(queue.trim()) : JmsManagerFactory.get(managerId.trim());
            manager.addMessageListener(manager.getDestination(queue.trim()), new MessageListener() {
                public void onMessage(Message message) {
                    deliver(target, message);
                }
            });
        } catch (JmsEpiException | RuntimeException e) {
            throw new ManagementException("JmsListenerCls: cannot listen on queue " + queue + ": " + e.getMessage(), e);
        }
    }

    private void deliver(MessageListener target, Message message) {
        received++;
        EpiSessionContext session = null;
        try {
            session = EpiSessionContext.create(principal);
            session.setCurrentSession();
        } catch (Exception e) {
            throw new IllegalStateException("JmsListenerCls: no session for a message of " + queue, e);
        }
        try {
            target.onMessage(message);
        } finally {
            session.unsetCurrentSession();
            session.terminate();
        }
    }

    public String getQueue() {
        return queue;
    }

    public String getListenerClass() {
        return listenerClass;
    }

    public long getReceivedCount() {
        return received;
    }
}
