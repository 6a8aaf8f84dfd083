/*
 * Immutable holder that carries a failed decode's exception to OnDiscernListener.onError.
 */
package com.yw.zxinglib.result;

/**
 * A frame in which no code could be read; exception says why.
 */
public class ErrorResult {

    public final Exception exception;

    public ErrorResult(Exception exception) {
        this.exception = exception;
    }
}
