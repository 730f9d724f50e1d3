// Stand-in for the integration framework's exception ExternalSystemSecurityException (com.mellano.aif.consumer), written from the project's calls.
package com.mellano.aif.consumer;

/** Thrown when the external system refused the caller's credentials. */
public class ExternalSystemSecurityException extends Exception {

    public ExternalSystemSecurityException(String message) {
        super(message);
    }

    public ExternalSystemSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
