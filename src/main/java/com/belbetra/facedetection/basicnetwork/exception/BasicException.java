/*
 * Carries a numeric code and an optional data string alongside the message. The newIntance
 * factories fill in the missing parts, using -1 as the code and null as the data when these are
 * not given.
 */
package com.belbetra.facedetection.basicnetwork.exception;

/**
 * A failed request: the business code, its message, and the reply's data part (JSON) when the
 * server sent one.
 */
public class BasicException extends Exception {
    private final int code;
    private final String data;

    public BasicException(int code, String message, String data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public static BasicException newIntance(String message) {
        return new BasicException(-1, message, null);
    }

    public static BasicException newIntance(int code, String message) {
        return new BasicException(code, message, null);
    }

    public static BasicException newIntance(int code, String message, String data) {
        return new BasicException(code, message, data);
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
