/*
 * Listener filtered by conversation id, so one registration receives only the updates it asked
 * for.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * Hears message changes of one conversation (getConvId() == -1: of all conversations).
 */
public interface MsgListener {
    long getConvId();

    void onMsgUpdated(Msg msg);
}
