/*
 * Response payload, e.g. of cancelling an amplify, that holds only a message.
 */
package com.cydetec.sdk.chatui.conv.net.response;

/**
 * Result of a chat action: the message to show the user.
 */
public class ChatDataInfo {
    public String msg;
}
