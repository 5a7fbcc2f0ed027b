/*
 * Handles push id 769. It parses data.data into a DataBean, decodes its JSON data field as a
 * DialingResponseBean, and passes the whole bean to the controller.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class DialingResponseCmd extends BaseCmd {

    public DialingResponseCmd(ICallAction action) {
        super(action);
    }

    @Override
    public void action(Context context, MarsPushData data) {
        DataBean responseBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(data.data, responseBean);
        DialingResponseBean dialingResponseBean = JsonUtil.fromJson(responseBean.data, DialingResponseBean.class);
        // Unlike most handlers, this one applies no isValidCmd filter, so every parsed response
        // reaches receiveCallResponseCmd.
        mICallAction.receiveCallResponseCmd(dialingResponseBean);
    }
}
