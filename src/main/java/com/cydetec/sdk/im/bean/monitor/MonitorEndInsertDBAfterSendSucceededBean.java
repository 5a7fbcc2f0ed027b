/*
 * Action payload that closes the post-send local update step. It is keyed by server and client
 * message ids and carries an int time value.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: local update after a successful send ended.
 */
public class MonitorEndInsertDBAfterSendSucceededBean {
    public long msgId;
    public long clientMsgId;
    public int time;

    public MonitorEndInsertDBAfterSendSucceededBean(long msgId, long clientMsgId, int time) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.time = time;
    }
}
