/*
 * Two public fields, a conversation id and a scheme string, with no behaviour.
 */
package com.cydetec.sdk.im.bean.notice;

/**
 * Notice routed to the host app (background message).
 */
public class MessageTransferRouterBean {
    public long convId;
    public String scheme;
}
