/*
 * Carries only the conversation id, as a long.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Push command: a universal message of a conversation changed.
 */
public class NotifyUniversalMsgBean {
    public long conv_id;
}
