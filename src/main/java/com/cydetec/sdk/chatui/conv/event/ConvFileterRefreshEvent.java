/*
 * A marker event that carries no data; its arrival alone signals the reload.
 */
package com.cydetec.sdk.chatui.conv.event;

/**
 * The conversation tags changed; the conversation list filter reloads.
 */
public class ConvFileterRefreshEvent {
    public ConvFileterRefreshEvent() {
    }
}
