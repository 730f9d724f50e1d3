// Stand-in for the integration framework's exception ExternalSystemNotAvailableException (com.mellano.aif.consumer), written from the project's calls.
package com.mellano.aif.consumer;

/** Thrown when the external system of an operation cannot be reached. */
public class ExternalSystemNotAvailableException extends Exception {

    public ExternalSystemNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
