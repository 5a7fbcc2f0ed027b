/*
 * Handles push id 771. It parses data.data into a DataBean, reads a CallIdBean from its JSON data
 * field, and reports the termination to the controller.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class DialingTerminateCmd extends BaseCmd {

    public DialingTerminateCmd(ICallAction action) {
        super(action);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean responseBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, responseBean);
        CallIdBean callIdBean = JsonUtil.fromJson(responseBean.data, CallIdBean.class);
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            // A terminate push is routed to receiveCancelCallCmd, and only when its call id passes
            // isValidCmd.
            mICallAction.receiveCancelCallCmd();
        }
    }
}
