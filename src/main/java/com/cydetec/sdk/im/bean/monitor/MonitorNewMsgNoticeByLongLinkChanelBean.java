/*
 * Action payload that carries only the received IM message id of a new-message notice from the
 * long link.
 */
package com.cydetec.sdk.im.bean.monitor;

/**
 * Receive path: a new-message notice came on the long link.
 */
public class MonitorNewMsgNoticeByLongLinkChanelBean {
    public long receivedImMsgId;

    public MonitorNewMsgNoticeByLongLinkChanelBean(long receivedImMsgId) {
        this.receivedImMsgId = receivedImMsgId;
    }
}
