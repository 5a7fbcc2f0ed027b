/*
 * Action payload that opens a media upload: the message id, client message id and an int time.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: media upload starts.
 */
public class MonitorStartUploadContentBean {
    public long msgId;
    public long clientMsgId;
    public int time;

    public MonitorStartUploadContentBean(long msgId, long clientMsgId, int time) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.time = time;
    }
}
