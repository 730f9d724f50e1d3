// Stand-in for the platform's JMS producer (mellano.epi.jms), written from the project's calls.
package mellano.epi.jms;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

/** Sends to one destination on a session of its own, opened on demand again after close(). */
public class JmsProducer {

    private final JmsManagerImpl manager;
    private final Destination destination;
    private int deliveryMode = DeliveryMode.PERSISTENT;
    private Session session;
    private MessageProducer producer;

    JmsProducer(JmsManagerImpl manager, Destination destination) throws JmsEpiException {
        if (destination == null) {
            throw new JmsEpiException(Msg.def.get(3, "createProducer", "no destination"));
        }
        this.manager = manager;
        this.destination = destination;
    }

    public synchronized void setDeliveryMode(int mode) {
        deliveryMode = mode;
    }

    private MessageProducer producer() throws JMSException, JmsEpiException {
        if (producer == null) {
            session = manager.createSession();
            producer = session.createProducer(destination);
        }
        return producer;
    }

    /** Sends with the message's JMS priority (4 when it has none) and this producer's delivery mode. */
    public synchronized void send(Message message) throws JmsEpiException {
        try {
            int priority = message.getJMSPriority();
            producer().send(message, deliveryMode, priority >= 0 && priority <= 9 ? priority : Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
        } catch (JMSException e) {
            throw new JmsEpiException(Msg.def.get(3, "send", e.getMessage()), e);
        }
    }

    /**
     * Sends the message with a temporary reply queue as JMSReplyTo and waits up to waitMillis for
     * the reply (0 or less: waits without limit). Returns null when no reply came in time.
     */
    public synchronized Message sendReceive(Message message, int waitMillis) throws JmsEpiException {
        TemporaryQueue replyQueue = null;
        MessageConsumer consumer = null;
        try {
            MessageProducer p = producer();
            replyQueue = session.createTemporaryQueue();
            consumer = session.createConsumer(replyQueue);
            message.setJMSReplyTo(replyQueue);
            int priority = message.getJMSPriority();
            p.send(message, deliveryMode, priority >= 0 && priority <= 9 ? priority : Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
            return waitMillis > 0 ? consumer.receive(waitMillis) : consumer.receive();
        } catch (JMSException e) {
            throw new JmsEpiException(Msg.def.get(3, "sendReceive", e.getMessage()), e);
        } finally {
            try {
                if (consumer != null) {
                    consumer.close();
                }
                if (replyQueue != null) {
                    replyQueue.delete();
                }
            } catch (JMSException e) {
                // the reply queue goes with the session anyway
            }
        }
    }

    public synchronized void close() {
        try {
            if (session != null) {
                session.close();
            }
        } catch (JMSException e) {
            // nothing left to release
        } finally {
            session = null;
            producer = null;
        }
    }
}
