/*
 * Action payload for the end of a send request: message and client message ids, the received IM
 * message id, an int time, the success flag, and an error node code with a reason.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: the send request ended.
 */
public class MonitorEndSendMsgBean {
    public long msgId;
    public long clientMsgId;
    public long receivedImMsgId;
    public int time;
    public boolean sendSuccess;
    public int occurErrorNode;
    public String reason;

    public MonitorEndSendMsgBean(long msgId, long clientMsgId, long receivedImMsgId, int time, boolean sendSuccess, int occurErrorNode, String reason) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.receivedImMsgId = receivedImMsgId;
        this.time = time;
        this.sendSuccess = sendSuccess;
        this.occurErrorNode = occurErrorNode;
        this.reason = reason;
    }
}
