/*
 * Handles a pushed reject command from the peer: the MsgPack payload is unpacked, its JSON data is
 * read as a CallIdBean, and receiveRejectCallCmd runs only when the current state's isValidCmd
 * accepts the call id, otherwise the push is dropped.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class RejectCmd extends BaseCmd {
    public RejectCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        CallIdBean callIdBean = JsonUtil.fromJson(dataBean.data, CallIdBean.class);
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            mICallAction.receiveRejectCallCmd();
        }
    }
}
