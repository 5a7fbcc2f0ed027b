/*
 * Handles push id 770. It parses data.data into a DataBean, reads a CallIdBean from its JSON data
 * field, and passes the acknowledgement to the controller.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class DialingAckCmd extends BaseCmd {

    public DialingAckCmd(ICallAction action) {
        super(action);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean responseBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, responseBean);
        CallIdBean callIdBean = JsonUtil.fromJson(responseBean.data, CallIdBean.class);
        // Only an acknowledgement whose call id passes isValidCmd reaches receiveCallAckCmd; any
        // other is ignored.
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            mICallAction.receiveCallAckCmd();
        }
    }
}
