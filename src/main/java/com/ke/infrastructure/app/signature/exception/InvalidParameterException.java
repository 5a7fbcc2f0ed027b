/*
 * Signature error for a missing or wrong parameter; every instance carries the code
 * InvalidParameter.
 */
package com.ke.infrastructure.app.signature.exception;

/**
 * A signature parameter is missing or wrong.
 */
public class InvalidParameterException extends ApiSignatureException {
    public static final String CODE = "InvalidParameter";

    public InvalidParameterException(String message) {
        super(CODE, message);
    }

    public InvalidParameterException(String message, Throwable cause) {
        super(CODE, message, cause);
    }
}
