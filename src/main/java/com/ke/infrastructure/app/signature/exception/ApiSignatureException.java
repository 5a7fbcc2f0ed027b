/*
 * Unchecked base of the signature errors. It carries a code string naming the kind of failure,
 * alongside the message and an optional cause.
 */
package com.ke.infrastructure.app.signature.exception;

/**
 * Failure while building or signing a request signature; code names the kind of failure.
 */
public class ApiSignatureException extends RuntimeException {
    private final String code;

    public ApiSignatureException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ApiSignatureException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
