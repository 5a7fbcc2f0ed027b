/*
 * Handles a pushed UI-response command by unpacking the MsgPack payload, parsing its JSON data as
 * a UiResponseBean and handing that bean to the current call state if isValidCmd accepts its call
 * id.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.bean.UiResponseBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class UiResponseCmd extends BaseCmd {
    public UiResponseCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        UiResponseBean uiResponseBean = JsonUtil.fromJson(dataBean.data, UiResponseBean.class);
        // A null parse result ends handling here, before call_id is read.
        if (uiResponseBean == null) {
            return;
        }
        if (mICallAction.isValidCmd(uiResponseBean.call_id)) {
            mICallAction.receiveUiResponseCmd(uiResponseBean);
        }
    }
}
