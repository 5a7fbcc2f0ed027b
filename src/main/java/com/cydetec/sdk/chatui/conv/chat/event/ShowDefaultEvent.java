/*
 * Has no fields; its arrival is the whole signal.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * The chat functions loaded; the chat screen opens the default function panel.
 */
public class ShowDefaultEvent {
    public ShowDefaultEvent() {
    }
}
