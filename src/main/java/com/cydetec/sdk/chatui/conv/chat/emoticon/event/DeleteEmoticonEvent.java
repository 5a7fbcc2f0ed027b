/*
 * Carries all deleted ids in one array, so a batch delete posts one event; the array is kept as
 * given, not copied.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.event;

/**
 * Emoticons were deleted from the user's collection.
 */
public class DeleteEmoticonEvent {
    public final int[] ids;

    public DeleteEmoticonEvent(int[] ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {
        return "DeleteEmoticonEvent{" +
                "ids=" + java.util.Arrays.toString(ids) +
                '}';
    }
}
