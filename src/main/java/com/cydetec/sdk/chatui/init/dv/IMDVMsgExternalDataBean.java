/*
 * Carries the conversation, the message and the notify callback into a message card's dynamic
 * view. The two constructors differ only in isFromMsgClick.
 */
package com.cydetec.sdk.chatui.init.dv;

import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

/**
 * Business data of a dynamic view drawn for a message: clicks in it act on this message.
 */
public class IMDVMsgExternalDataBean {
    public final ConvBean convBean;
    public final Msg msg;
    /**
     * true when clicks come from a message card (they are reported to statistics)
     */
    public final boolean isFromMsgClick;
    /**
     * told when a click updates the card
     */
    public final SchemeUtil.NotifyCallback callback;

    public IMDVMsgExternalDataBean(ConvBean convBean, Msg msg, SchemeUtil.NotifyCallback callback) {
        // The three-argument form sets isFromMsgClick to true; only the four-argument form can
        // pass false.
        this(convBean, msg, true, callback);
    }

    public IMDVMsgExternalDataBean(ConvBean convBean, Msg msg, boolean isFromMsgClick, SchemeUtil.NotifyCallback callback) {
        this.convBean = convBean;
        this.msg = msg;
        this.isFromMsgClick = isFromMsgClick;
        this.callback = callback;
    }
}
