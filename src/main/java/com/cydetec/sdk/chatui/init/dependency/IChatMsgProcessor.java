package com.cydetec.sdk.chatui.init.dependency;

import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;

import java.util.List;

/**
 * Custom processing of a message type inside the IM SDK.
 */
public interface IChatMsgProcessor extends MsgCustomProcessor {
    /**
     * @return whether this processor takes messages of the type
     */
    boolean handleMsg(int msgType);

    /**
     * @return the hidden flag of the message: 1 hidden, 0 shown
     */
    int customMsgDisplay(Msg msg);

    /**
     * @return the messages to store for a status message
     */
    List<Msg> processStatusMsg(Msg msg);
}
