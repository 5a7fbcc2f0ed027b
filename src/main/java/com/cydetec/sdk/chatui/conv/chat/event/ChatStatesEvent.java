/*
 * Immutable event whose id is a primitive long set in the constructor, so it is never null;
 * toString prints it.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * The conversation shown on screen changed (0 = none).
 */
public class ChatStatesEvent {
    public final long convId;

    public ChatStatesEvent(long convId) {
        this.convId = convId;
    }

    @Override
    public String toString() {
        return "ChatStatesEvent{" +
                "convId=" + convId +
                '}';
    }
}
