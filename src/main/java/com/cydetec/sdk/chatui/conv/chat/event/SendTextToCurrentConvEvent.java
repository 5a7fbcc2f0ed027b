/*
 * Immutable event carrying the conversation id and the scheme url, both set once in the
 * constructor; toString prints both.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Scheme asking to send a message to the conversation currently open.
 */
public class SendTextToCurrentConvEvent {
    public final long conv_id;
    public final String url;

    public SendTextToCurrentConvEvent(long conv_id, String url) {
        this.conv_id = conv_id;
        this.url = url;
    }

    @Override
    public String toString() {
        return "SendTextToCurrentConvEvent{" +
                "conv_id=" + conv_id +
                ", url=" + url +
                '}';
    }
}
