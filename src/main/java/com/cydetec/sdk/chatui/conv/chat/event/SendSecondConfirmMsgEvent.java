/*
 * Immutable event wrapping the confirmed message; the Msg is held by reference, so receivers act
 * on the same instance the sender passed.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * The user confirmed a message that needed a second confirmation before sending.
 */
public class SendSecondConfirmMsgEvent {
    public final Msg mMsg;

    public SendSecondConfirmMsgEvent(Msg mMsg) {
        this.mMsg = mMsg;
    }

    @Override
    public String toString() {
        return "SendSecondConfirmMsgEvent{" +
                "mMsg=" + mMsg +
                '}';
    }
}
