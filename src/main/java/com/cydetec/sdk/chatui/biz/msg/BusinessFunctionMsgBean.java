/*
 * Data holder with the message's alert text and a scheme string; both stay null when the payload
 * lacks them.
 */
package com.cydetec.sdk.chatui.biz.msg;

/**
 * Payload of a business function message; only its summary text is shown in the lists.
 */
public class BusinessFunctionMsgBean {
    /**
     * summary shown in the conversation list and notifications
     */
    public String alert;
    public String scheme;
}
