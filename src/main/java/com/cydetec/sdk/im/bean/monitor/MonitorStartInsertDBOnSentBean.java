/*
 * Action payload that opens the pre-send local insert, with the message id, client message id and
 * an int time.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: local insert before sending starts.
 */
public class MonitorStartInsertDBOnSentBean {
    public long msgId;
    public long clientMsgId;
    public int time;

    public MonitorStartInsertDBOnSentBean(long msgId, long clientMsgId, int time) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.time = time;
    }
}
