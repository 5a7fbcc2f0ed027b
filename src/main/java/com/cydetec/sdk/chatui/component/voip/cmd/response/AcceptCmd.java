/*
 * Handles push id 772, which CallMgr maps to this class. It parses data.data with MsgPackParseUtil
 * into a DataBean, reads a CallIdBean from its JSON data field, and tells the controller the call
 * was accepted.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class AcceptCmd extends BaseCmd {

    public AcceptCmd(ICallAction action) {
        super(action);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean responseBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, responseBean);
        CallIdBean callIdBean = JsonUtil.fromJson(responseBean.data, CallIdBean.class);
        // A push whose call id fails isValidCmd is silently ignored.
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            mICallAction.receiveAcceptCallCmd();
        }
    }
}
