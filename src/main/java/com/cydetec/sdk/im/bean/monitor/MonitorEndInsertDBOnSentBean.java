/*
 * Action payload for the end of the pre-send local insert: server and client message ids plus an
 * int time.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: local insert before sending ended.
 */
public class MonitorEndInsertDBOnSentBean {
    public long msgId;
    public long clientMsgId;
    public int time;

    public MonitorEndInsertDBOnSentBean(long msgId, long clientMsgId, int time) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.time = time;
    }
}
