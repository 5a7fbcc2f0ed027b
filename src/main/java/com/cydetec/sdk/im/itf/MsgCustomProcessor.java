package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * Lets the host decide whether a received message is shown.
 */
public interface MsgCustomProcessor {
    /**
     * @return the hidden flag of the message: 1 hidden, 0 shown
     */
    int customMsgDisplay(Msg msg);
}
