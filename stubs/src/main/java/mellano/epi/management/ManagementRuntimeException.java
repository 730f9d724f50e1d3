// Stand-in for the platform's unchecked management exception (mellano.epi.management), written from the project's calls.
package mellano.epi.management;

public class ManagementRuntimeException extends RuntimeException {
    public ManagementRuntimeException(String msg) {
        super(msg);
    }

    public ManagementRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
