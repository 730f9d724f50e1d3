// Stand-in for the integration framework's exception ServiceExecutionException (com.mellano.aif.consumer), written from the project's calls.
package com.mellano.aif.consumer;

/** Thrown when the operation failed in the external system or has no usable binding. */
public class ServiceExecutionException extends Exception {

    public ServiceExecutionException(String message) {
        super(message);
    }

    public ServiceExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
