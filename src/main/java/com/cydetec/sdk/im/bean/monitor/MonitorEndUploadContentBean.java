/*
 * Action payload for the end of a media upload: message and client ids, an int time, the raw
 * response JSON, the success flag, and an error node code with a reason.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Send path: media upload ended.
 */
public class MonitorEndUploadContentBean {
    public long msgId;
    public long clientMsgId;
    public int time;
    public String responseJson;
    public boolean uploadSuccess;
    public int occurErrorNode;
    public String errorReason;

    public MonitorEndUploadContentBean(long msgId, long clientMsgId, int time, String responseJson, boolean uploadSuccess, int occurErrorNode, String errorReason) {
        this.msgId = msgId;
        this.clientMsgId = clientMsgId;
        this.time = time;
        this.responseJson = responseJson;
        this.uploadSuccess = uploadSuccess;
        this.occurErrorNode = occurErrorNode;
        this.errorReason = errorReason;
    }
}
