// Stand-in for the platform's JMS manager (mellano.epi.jms), written from the project's calls.
package mellano.epi.jms;

import java.util.Set;

import javax.jms.Destination;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

public interface JmsManager {

    String getId();

    /** The queue names configured for this manager. */
    Set getQueueNames();

    Destination getDestination(String name) throws JmsEpiException;

    JmsProducer createProducer(Destination destination) throws JmsEpiException;

    TextMessage createTextMessage() throws JmsEpiException;

    ObjectMessage createObjectMessage() throws JmsEpiException;

    /** Delivers the messages of the destination to the listener on a session of its own. */
    void addMessageListener(Destination destination, MessageListener listener) throws JmsEpiException;
}
