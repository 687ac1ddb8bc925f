/*
 * Unchecked exception built from a message, a cause or both; each constructor passes its arguments
 * straight to RuntimeException.
 */
package com.norretor.packageeditor.core.exception;

public class NotImplementedRuntimeException extends RuntimeException {

    public NotImplementedRuntimeException(String message) {
        super(message);
    }

    public NotImplementedRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public NotImplementedRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
