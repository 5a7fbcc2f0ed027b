/*
 * Handles push id 768. It parses data.data into a DataBean, decodes the JSON data field as a full
 * DialingRequestBean, and hands both the context and that bean to receiveCallCmd.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class DialingRequestCmd extends BaseCmd {

    public DialingRequestCmd(ICallAction action) {
        super(action);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean responseBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, responseBean);
        DialingRequestBean requestBean = JsonUtil.fromJson(responseBean.data, DialingRequestBean.class);
        // Only a call id that is not already active starts a new incoming call.
        if (!mICallAction.isValidCmd(requestBean.call_id)) {
            mICallAction.receiveCallCmd(context, requestBean);
        }
    }
}
