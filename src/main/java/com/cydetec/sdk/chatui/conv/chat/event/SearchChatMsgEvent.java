/*
 * Immutable event carrying only the conversation id as a primitive long; toString prints it.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * The user asked to search the messages of a conversation.
 */
public class SearchChatMsgEvent {
    public final long convId;

    public SearchChatMsgEvent(long convId) {
        this.convId = convId;
    }

    @Override
    public String toString() {
        return "SearchChatMsgEvent{" +
                "convId=" + convId +
                '}';
    }
}
