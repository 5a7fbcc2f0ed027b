/*
 * Immutable event carrying the conversation id and the url that a voice call request applies to;
 * both fields are final, and toString prints them for logging.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Scheme asking to start a voice call in a conversation.
 */
public class VoiceCallEvent {
    public final long convId;
    public final String url;

    public VoiceCallEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }

    @Override
    public String toString() {
        return "VoiceCallEvent{" +
                "convId=" + convId +
                ", url=" + url +
                '}';
    }
}
