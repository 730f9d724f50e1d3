// Stand-in for the platform's JMS manager (mellano.epi.jms): one connection to the embedded ActiveMQ broker.
package mellano.epi.jms;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * The connection factory is looked up in JNDI under "jms/ConnectionFactory"; when JNDI does not
 * have it, the in-VM broker "vm://oms" is used (started on demand, not persistent). Queues are looked up in JNDI by name, else created by name.
 */
public class JmsManagerImpl implements JmsManager {

    public static final String defaultConnectionFactoryCN = "jms/ConnectionFactory";
    public static final String fallbackBrokerUrlCN = "vm://oms?broker.persistent=false&broker.useJmx=false";

    private final String id;
    private final Set queueNames = Collections.synchronizedSet(new LinkedHashSet());
    private Connection connection;
    private Session messageSession;

    public JmsManagerImpl(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Set getQueueNames() {
        return Collections.unmodifiableSet(queueNames);
    }

    public void addQueueName(String name) {
        queueNames.add(name);
    }

    /** The started connection, opened on first use. */
    public synchronized Connection getConnection() throws JmsEpiException {
        if (connection == null) {
            ConnectionFactory cf = lookupFactory();
            try {
                Connection c = cf.createConnection();
                c.start();
                connection = c;
            } catch (JMSException e) {
                throw new JmsEpiException(Msg.def.get(4, defaultConnectionFactoryCN, e.getMessage()), e);
            }
        }
        return connection;
    }

    private ConnectionFactory lookupFactory() {
        try {
            Object o = new InitialContext().lookup(defaultConnectionFactoryCN);
            if (o instanceof ActiveMQConnectionFactory) {
                // ObjectMessages carry the project's classes
                ((ActiveMQConnectionFactory) o).setTrustAllPackages(true);
            }
            if (o instanceof ConnectionFactory) {
                return (ConnectionFactory) o;
            }
        } catch (Exception e) {
            // no JNDI binding: use the in-VM broker
        }
        ActiveMQConnectionFactory f = new ActiveMQConnectionFactory(fallbackBrokerUrlCN);
        f.setTrustAllPackages(true);
        return f;
    }

    /** A new session of this manager's connection (non-transacted, auto acknowledge). */
    public Session createSession() throws JmsEpiException {
        try {
            return getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE);
        } catch (JMSException e) {
            throw new JmsEpiException(Msg.def.get(3, "createSession", e.getMessage()), e);
        }
    }

    private synchronized Session messageSession() throws JmsEpiException {
        if (messageSession == null) {
            messageSession = createSession();
        }
        return messageSession;
    }

    public Destination getDestination(String name) throws JmsEpiException {
        if (name == null || name.length() == 0) {
            throw new JmsEpiException(Msg.def.get(1, name));
        }
        try {
            Object o = new InitialContext().lookup(name);
            if (o instanceof Destination) {
                return (Destination) o;
            }
        } catch (Exception e) {
            // not bound in JNDI: the broker creates the queue by name
        }
        synchronized (this) {
            try {
                return messageSession().createQueue(name);
            } catch (JMSException e) {
                throw new JmsEpiException(Msg.def.get(3, "getDestination(" + name + ")", e.getMessage()), e);
            }
        }
    }

    public JmsProducer createProducer(Destination destination) throws JmsEpiException {
        return new JmsProducer(this, destination);
    }

    public synchronized TextMessage createTextMessage() throws JmsEpiException {
        try {
            return (TextMessage) withDefaults(messageSession().createTextMessage());
        } catch (JMSException e) {
            throw new JmsEpiException(Msg.def.get(3, "createTextMessage", e.getMessage()), e);
        }
    }

    public synchronized ObjectMessage createObjectMessage() throws JmsEpiException {
        try {
            return (ObjectMessage) withDefaults(messageSession().createObjectMessage());
        } catch (JMSException e) {
            throw new JmsEpiException(Msg.def.get(3, "createObjectMessage", e.getMessage()), e);
        }
    }

    /** New messages carry the JMS default priority until the caller sets one. */
    private static javax.jms.Message withDefaults(javax.jms.Message m) throws JMSException {
        m.setJMSPriority(javax.jms.Message.DEFAULT_PRIORITY);
        return m;
    }

    public void addMessageListener(Destination destination, MessageListener listener) throws JmsEpiException {
        Session s = createSession();
        try {
            MessageConsumer consumer = s.createConsumer(destination);
            consumer.setMessageListener(listener);
        } catch (JMSException e) {
            try {
                s.close();
            } catch (JMSException ignore) {
                // already failing
            }
            throw new JmsEpiException(Msg.def.get(3, "addMessageListener", e.getMessage()), e);
        }
    }

    public String toString() {
        return "JmsManager[" + id + "]";
    }
}
