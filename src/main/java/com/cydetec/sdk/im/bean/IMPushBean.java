/*
 * Pairs a received message with its conversation. The no-argument constructor leaves both fields
 * null.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.Msg;

/**
 * A newly received message with its conversation, for in-app prompts.
 */
public class IMPushBean {
    public ConvBean convBean;
    public Msg msg;

    public IMPushBean() {
    }

    public IMPushBean(ConvBean convBean, Msg msg) {
        this.convBean = convBean;
        this.msg = msg;
    }
}
