/*
 * Immutable event holding the conversation id and the scheme url, both set once in the constructor
 * and printed by toString.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Scheme asking to report the peer of a conversation.
 */
public class ReportUserEvent {
    public final long convId;
    public final String url;

    public ReportUserEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }

    @Override
    public String toString() {
        return "ReportUserEvent{" +
                "convId=" + convId +
                ", url=" + url +
                '}';
    }
}
