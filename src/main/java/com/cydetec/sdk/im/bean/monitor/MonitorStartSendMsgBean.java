/*
 * Action payload that opens a send request: the message id, client message id and an int time.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: the send request starts.
 */
public class MonitorStartSendMsgBean {
    public long msgId;
    public long clientMsgId;
    public int time;

    public MonitorStartSendMsgBean(long msgId, long clientMsgId, int time) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.time = time;
    }
}
