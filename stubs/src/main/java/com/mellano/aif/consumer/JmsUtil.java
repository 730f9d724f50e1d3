// Stand-in for the integration framework's JMS resource access (com.mellano.aif.consumer), over the platform's JMS stand-in.
package com.mellano.aif.consumer;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import mellano.core.AbstractCoreSession;
import mellano.epi.jms.JmsEpiException;
import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;

/** Sends to one JMS resource: a queue of a configured JMS manager, a JNDI name, or a queue name. */
public class JmsUtil {

    private final JmsManager manager;
    private final Destination destination;
    private JmsProducer producer;

    public JmsUtil(AbstractCoreSession session, String resourceName) throws JmsEpiException {
        this.manager = JmsManagerFactory.findByQueue(resourceName);
        this.destination = manager.getDestination(resourceName);
    }

    /** A new message of the JMS type; the callers send text messages. */
    public Message createMessage(Class type) throws JMSException {
        if (type != TextMessage.class) {
            throw new JMSException("unsupported message type " + type);
        }
        try {
            return manager.createTextMessage();
        } catch (JmsEpiException e) {
            throw jmsException(e);
        }
    }

    /** Sends with the message's priority; returns its JMS message id. */
    public synchronized String sendMessage(Message message) throws JMSException {
        try {
            if (producer == null) {
                producer = manager.createProducer(destination);
            }
            producer.send(message);
            return message.getJMSMessageID();
        } catch (JmsEpiException e) {
            throw jmsException(e);
        }
    }

    public synchronized void close() {
        if (producer != null) {
            producer.close();
            producer = null;
        }
    }

    private static JMSException jmsException(JmsEpiException e) {
        JMSException j = new JMSException(e.getMessage());
        j.setLinkedException(e);
        j.initCause(e);
        return j;
    }
}
