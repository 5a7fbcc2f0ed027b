/*
 * Immutable event carrying the target conversation id and the im_track string, both set once in
 * the constructor and printed by toString.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

/**
 * Scheme asking to pick and send a location in a conversation.
 */
public class OpenSendLocationEvent {
    public final long conv_id;
    public final String im_track;

    public OpenSendLocationEvent(long conv_id, String im_track) {
        this.conv_id = conv_id;
        this.im_track = im_track;
    }

    @Override
    public String toString() {
        return "OpenSendLocationEvent{" +
                "conv_id=" + conv_id +
                ", im_track=" + im_track +
                '}';
    }
}
