// Stand-in for the platform's management exception (mellano.epi.management), written from the project's calls.
package mellano.epi.management;

public class ManagementException extends Exception {
    public ManagementException(String msg) {
        super(msg);
    }

    public ManagementException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
