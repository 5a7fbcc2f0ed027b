/*
 * Handles push id 775. It parses data.data into a DataBean, decodes its JSON data field as a
 * HangUpResponseBean, and reports the hang-up to the controller.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class HangUpCmd extends BaseCmd {

    public HangUpCmd(ICallAction action) {
        super(action);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean responseBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, responseBean);
        HangUpResponseBean hangUpResponseBean = JsonUtil.fromJson(responseBean.data, HangUpResponseBean.class);
        // The call id checked here comes from the same bean that is then passed whole to
        // receiveEndCallCmd. A bean that fails the check is dropped.
        if (mICallAction.isValidCmd(hangUpResponseBean.call_id)) {
            mICallAction.receiveEndCallCmd(hangUpResponseBean);
        }
    }
}
