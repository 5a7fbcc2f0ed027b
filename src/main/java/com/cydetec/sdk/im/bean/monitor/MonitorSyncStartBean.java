/*
 * Action payload that opens a sync and holds only the received IM message id.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Receive path: a sync starts.
 */
public class MonitorSyncStartBean {
    public long receivedImMsgId;

    public MonitorSyncStartBean(long receivedImMsgId) {
        this.receivedImMsgId = receivedImMsgId;
    }
}
