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
 * queue). Each message runs in a new "server" session of the configured session class, current
 * on the delivering thread and terminated afterwards.
 */
public class JmsListenerCls extends ConfigurableCls {

    private final String queue;

    public JmsListenerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        queue = (String) initialSettings.get("queue");
        String listenerClass = (String) initialSettings.get("listenerClass");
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
        EpiSessionContext session = null;
        try {
            session = EpiSessionContext.create("server");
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
}
