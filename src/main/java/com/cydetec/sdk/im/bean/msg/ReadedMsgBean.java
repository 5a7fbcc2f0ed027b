/*
 * Two longs: the message id of the read mark and its time.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Read mark: messages up to msg_id were read at time.
 */
public class ReadedMsgBean {
    public long msg_id;
    public long time;
}
