// Stand-in for the platform's JMS listener service interface (mellano.epi.jmslistener).
package mellano.epi.jmslistener;

public interface JmsListenerClsMBean {

    String getQueue();

    String getListenerClass();

    long getReceivedCount();
}
