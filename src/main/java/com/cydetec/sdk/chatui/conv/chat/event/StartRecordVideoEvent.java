/*
 * Has no fields; only its type carries meaning.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * The user started recording a video in the chat.
 */
public class StartRecordVideoEvent {
    public StartRecordVideoEvent() {
    }
}
