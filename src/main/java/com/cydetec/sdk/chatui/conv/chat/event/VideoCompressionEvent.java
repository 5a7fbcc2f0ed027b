/*
 * Immutable event pairing the message being compressed with a state code, both set once. The state
 * is a plain int, not an enum, so any value can be passed; toString prints both.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * Progress of the compression of a video message before upload (state 1 started, 3 finished or failed).
 */
public class VideoCompressionEvent {
    public final Msg msg;
    public final int state;

    public VideoCompressionEvent(Msg msg, int state) {
        this.msg = msg;
        this.state = state;
    }

    @Override
    public String toString() {
        return "VideoCompressionEvent{" +
                "msg=" + msg +
                ", state=" + state +
                '}';
    }
}
