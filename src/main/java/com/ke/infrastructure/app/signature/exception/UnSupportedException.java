/*
 * Signature error for a signature that can't be produced; every instance carries the code
 * UnSupported.
 */
package com.ke.infrastructure.app.signature.exception;

/**
 * The signature can't be made here (unknown signer, signing failed).
 */
public class UnSupportedException extends ApiSignatureException {
    public static final String CODE = "UnSupported";

    public UnSupportedException(String message) {
        super(CODE, message);
    }

    public UnSupportedException(String message, Throwable cause) {
        super(CODE, message, cause);
    }
}
