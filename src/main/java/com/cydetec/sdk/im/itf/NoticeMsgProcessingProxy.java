/*
 * Two-part hook: a test for whether a message is a notice, and a handler for such messages.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * Lets the host take over notice messages during sync.
 */
public interface NoticeMsgProcessingProxy {
    boolean isNoticeMsg(Msg msg);

    void handleNoticeMsg(Msg msg);
}
