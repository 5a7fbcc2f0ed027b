/*
 * Action payload that opens the post-send local update step. It has the same message id, client id
 * and time fields as its end event.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: local update after a successful send starts.
 */
public class MonitorStartInsertDBAfterSendSucceededBean {
    public long msgId;
    public long clientMsgId;
    public int time;

    public MonitorStartInsertDBAfterSendSucceededBean(long msgId, long clientMsgId, int time) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.time = time;
    }
}
