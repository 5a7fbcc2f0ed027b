/*
 * Action payload for the end of the local insert of synced messages: the received IM message id,
 * the chat message id, whether the insert succeeded, and an error node code with a reason.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Receive path: local insert of synced messages ended.
 */
public class MonitorEndInsertDBOnSyncBean {
    public long receivedImMsgId;
    public long chatMessageId;
    public boolean insertSuccess;
    public int occurErrorNode;
    public String errorReason;

    public MonitorEndInsertDBOnSyncBean(long receivedImMsgId, long chatMessageId, boolean insertSuccess, int occurErrorNode, String errorReason) {
        this.receivedImMsgId = receivedImMsgId;
        this.chatMessageId = chatMessageId;
        this.insertSuccess = insertSuccess;
        this.occurErrorNode = occurErrorNode;
        this.errorReason = errorReason;
    }
}
