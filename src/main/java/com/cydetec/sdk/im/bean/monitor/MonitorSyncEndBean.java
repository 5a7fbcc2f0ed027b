/*
 * Action payload that closes a sync: the received IM message id, the chat message id, a service
 * type code, the success flag, and an error node code with a reason.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Receive path: a sync ended.
 */
public class MonitorSyncEndBean {
    public long receivedImMsgId;
    public long chatMessageId;
    public int servicetype;
    public boolean syncSuccess;
    public int occurErrorNode;
    public String errorReason;

    public MonitorSyncEndBean(long receivedImMsgId, long chatMessageId, int servicetype, boolean syncSuccess, int occurErrorNode, String errorReason) {
        this.receivedImMsgId = receivedImMsgId;
        this.chatMessageId = chatMessageId;
        this.servicetype = servicetype;
        this.syncSuccess = syncSuccess;
        this.occurErrorNode = occurErrorNode;
        this.errorReason = errorReason;
    }
}
