/*
 * Unchecked exception that carries the envelope code of a failed server answer beside its message,
 * read back through getCode.
 */
package com.syvotix.base.httpretrofit.callback.response;

/**
 * An error answer of the server: its envelope code and message.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
