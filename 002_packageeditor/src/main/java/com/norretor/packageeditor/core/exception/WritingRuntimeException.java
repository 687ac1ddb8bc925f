/*
 * Unchecked exception whose constructors forward message and cause to RuntimeException, so callers
 * need no throws clause.
 */
package com.norretor.packageeditor.core.exception;

public class WritingRuntimeException extends RuntimeException {

    public WritingRuntimeException(String message) {
        super(message);
    }

    public WritingRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public WritingRuntimeException(Throwable throwable) {
        super(throwable);
    }

}
