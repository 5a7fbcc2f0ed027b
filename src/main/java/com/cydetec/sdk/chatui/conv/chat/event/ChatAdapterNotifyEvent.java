/*
 * Has no fields; subscribers react to the event type alone.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * The message list must be redrawn (e.g. audio output changed).
 */
public class ChatAdapterNotifyEvent {
    public ChatAdapterNotifyEvent() {
    }
}
