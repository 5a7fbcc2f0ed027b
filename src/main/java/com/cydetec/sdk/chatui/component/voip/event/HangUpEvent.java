/*
 * A plain value object; notice is its only payload and is set once in the constructor.
 */
package com.cydetec.sdk.chatui.component.voip.event;

/**
 * The talking call ended; notice is shown on the call screen.
 */
public class HangUpEvent {
    public String notice;

    public HangUpEvent(String notice) {
        this.notice = notice;
    }
}
