/*
 * Immutable event carrying only the scheme url, with no conversation id, since it targets
 * whichever conversation is open.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Scheme asking to put a text into the input box of the conversation currently open.
 */
public class SendTextToCurrentConvInputBoxEvent {
    public final String url;

    public SendTextToCurrentConvInputBoxEvent(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SendTextToCurrentConvInputBoxEvent{" +
                "url=" + url +
                '}';
    }
}
