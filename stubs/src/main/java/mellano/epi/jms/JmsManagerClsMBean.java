// Stand-in for the platform's JMS manager service interface (mellano.epi.jms).
package mellano.epi.jms;

public interface JmsManagerClsMBean {

    String getId();

    String[] getQueues();
}
