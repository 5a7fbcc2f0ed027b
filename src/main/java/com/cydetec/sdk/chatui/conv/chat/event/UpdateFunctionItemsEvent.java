/*
 * Immutable event holding the conversation id and the full scheme string, both set once in the
 * constructor; toString prints both.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Scheme asking to update the function items (menu) of a conversation.
 */
public class UpdateFunctionItemsEvent {
    public final long convId;
    public final String scheme;

    public UpdateFunctionItemsEvent(long convId, String scheme) {
        this.convId = convId;
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return "UpdateFunctionItemsEvent{" +
                "convId=" + convId +
                ", scheme=" + scheme +
                '}';
    }
}
