/*
 * Has no fields; posting it is the whole signal.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * The common phrases changed; lists showing them reload.
 */
public class RefreshChatCommonLanguageEvent {
    public RefreshChatCommonLanguageEvent() {
    }
}
