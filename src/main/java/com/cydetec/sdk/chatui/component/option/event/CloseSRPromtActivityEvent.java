/*
 * Event carrying the id of the conversation whose chat was opened, so a listener can match convId
 * against its own conversation.
 */
package com.cydetec.sdk.chatui.component.option.event;

/**
 * Closes the strong-remind prompt screen (a chat of conversation convId was opened).
 */
public class CloseSRPromtActivityEvent {
    public long convId;

    public CloseSRPromtActivityEvent(long convId) {
        this.convId = convId;
    }
}
