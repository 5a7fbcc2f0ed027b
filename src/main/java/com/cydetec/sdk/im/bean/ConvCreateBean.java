/*
 * Server reply to conversation creation: an errno code, an error text, and the created
 * conversation.
 */
package com.cydetec.sdk.im.bean;

/**
 * Result of creating a conversation: the server errno/error and the new conversation.
 */
public class ConvCreateBean {
    public int errno;
    public String error;
    public ConvBean data;
}
