/*
 * Unchecked exception for parsing failures, as thrown by Header2.read on a bad identifier;
 * constructors forward message and cause.
 */
package com.norretor.packageeditor.core.exception;

public class ParsingRuntimeException extends RuntimeException {

    public ParsingRuntimeException(String message) {
        super(message);
    }

    public ParsingRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ParsingRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
