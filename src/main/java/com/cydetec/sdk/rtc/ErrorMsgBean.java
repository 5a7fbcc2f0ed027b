/*
 * Error detail object with an id and an optional code and message.
 */
package com.cydetec.sdk.rtc;

/**
 * Error detail put into callbacks: id is this SDK's error id (e.g. 50..56), code and msg carry
 * the underlying error when there is one.
 */
public class ErrorMsgBean {
    public String id;
    public String code;
    public String msg;

    /**
     * Leaves code and msg null, for errors that have no underlying cause.
     */
    public ErrorMsgBean(String id) {
        this.id = id;
    }

    public ErrorMsgBean(String id, String code, String msg) {
        this.id = id;
        this.code = code;
        this.msg = msg;
    }
}
