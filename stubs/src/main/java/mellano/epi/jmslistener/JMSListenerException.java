// Stand-in for the platform's JMS listener exception (mellano.epi.jmslistener), written from the project's calls.
package mellano.epi.jmslistener;

/** A listener failed to handle a message; the project treats it as recoverable. */
public class JMSListenerException extends Exception {
}
