/*
 * Wraps one Msg reference in a public field set by the constructor.
 */
package com.cydetec.sdk.im.event;

import com.cydetec.sdk.im.db.table.Msg;

public class TransferToPlatformNoticeEvent {
    public Msg mMsg;

    public TransferToPlatformNoticeEvent(Msg mMsg) {
        this.mMsg = mMsg;
    }
}
