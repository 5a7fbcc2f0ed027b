/*
 * Receives messages that are transferred as platform notices.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.db.table.Msg;

public interface TransferToPlatformNoticeListener {
    void onTransferNoticeMsgArrived(Msg msg);
}
