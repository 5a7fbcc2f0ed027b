/*
 * Action payload that opens the local insert of synced messages, keyed by the received IM message
 * id and the chat message id.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Receive path: local insert of synced messages starts.
 */
public class MonitorStartInsertDBOnSyncBean {
    public long receivedImMsgId;
    public long chatMessageId;

    public MonitorStartInsertDBOnSyncBean(long receivedImMsgId, long chatMessageId) {
        this.receivedImMsgId = receivedImMsgId;
        this.chatMessageId = chatMessageId;
    }
}
