/*
 * Immutable event carrying one collected emoticon id, fixed at construction and printed by
 * toString.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.event;

/**
 * An emoticon was added to the user's collection.
 */
public class CollectEmoticonEvent {
    public final int emoticonId;

    public CollectEmoticonEvent(int emoticonId) {
        this.emoticonId = emoticonId;
    }

    @Override
    public String toString() {
        return "CollectEmoticonEvent{" +
                "emoticonId=" + emoticonId +
                '}';
    }
}
