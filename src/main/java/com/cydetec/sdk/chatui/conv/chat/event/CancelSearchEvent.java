/*
 * Has no fields; the event's type alone is the whole message.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Posted (sticky) when a search page is closed, so the other search pages close too.
 */
public class CancelSearchEvent {
    public CancelSearchEvent() {
    }
}
