/*
 * Immutable event; the new emoticon's id is fixed at construction and printed by toString.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.event;

/**
 * An emoticon was created by the user and added to the collection.
 */
public class AddEmoticonEvent {
    public final int emoticonId;

    public AddEmoticonEvent(int emoticonId) {
        this.emoticonId = emoticonId;
    }

    @Override
    public String toString() {
        return "AddEmoticonEvent{" +
                "emoticonId=" + emoticonId +
                '}';
    }
}
