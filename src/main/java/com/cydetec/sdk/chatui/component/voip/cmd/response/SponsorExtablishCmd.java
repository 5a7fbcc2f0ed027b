/*
 * Handles a pushed command that leads to receiveSponsorConnectedCmd: the MsgPack payload is
 * unpacked into a DataBean, its JSON data is parsed as a CallIdBean, and the call action is
 * notified only when isValidCmd accepts the call id for the current call.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class SponsorExtablishCmd extends BaseCmd {
    public SponsorExtablishCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        CallIdBean callIdBean = JsonUtil.fromJson(dataBean.data, CallIdBean.class);
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            mICallAction.receiveSponsorConnectedCmd();
        }
    }
}
