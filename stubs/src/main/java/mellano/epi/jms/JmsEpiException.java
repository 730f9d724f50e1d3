// Stand-in for the platform's JMS exception (mellano.epi.jms), written from the project's calls.
package mellano.epi.jms;

public class JmsEpiException extends Exception {

    public JmsEpiException(String message) {
        super(message);
    }

    public JmsEpiException(String message, Throwable cause) {
        super(message, cause);
    }
}
