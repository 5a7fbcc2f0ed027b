/*
 * Immutable event holding the conversation id and the scheme url, both set once; it has no flag of
 * its own for shield or release.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Scheme asking to shield (or release) the peer of a conversation.
 */
public class ShieldUserEvent {
    public final long convId;
    public final String url;

    public ShieldUserEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShieldUserEvent{" +
                "convId=" + convId +
                ", url=" + url +
                '}';
    }
}
