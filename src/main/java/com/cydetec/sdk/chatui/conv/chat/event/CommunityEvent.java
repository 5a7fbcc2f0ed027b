/*
 * Immutable event set entirely in the constructor. convId is a boxed Long, so unlike the primitive
 * ids of the other events it may be null; toString prints all three fields.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Show (with the page url) or hide the community panel of a conversation.
 */
public class CommunityEvent {
    public final boolean isShow;
    public final Long convId;
    public final String url;

    public CommunityEvent(boolean isShow, Long convId, String url) {
        this.isShow = isShow;
        this.convId = convId;
        this.url = url;
    }

    @Override
    public String toString() {
        return "CommunityEvent{" +
                "isShow=" + isShow +
                ", convId=" + convId +
                ", url=" + url +
                '}';
    }
}
