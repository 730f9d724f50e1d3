// Stand-in for the core library's unchecked exception (mellano.core), written from the project's calls.
package mellano.core;

public class CoreRuntimeException extends RuntimeException {

    public CoreRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
