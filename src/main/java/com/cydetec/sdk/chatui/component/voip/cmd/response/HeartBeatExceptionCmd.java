/*
 * Reacts to a pushed heartbeat-exception command: the MsgPack payload fills a DataBean, its JSON
 * data is read as a CallIdBean, and the current call state hears of it only when that call id is
 * accepted.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.CallIdBean;
import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class HeartBeatExceptionCmd extends BaseCmd {
    public HeartBeatExceptionCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        CallIdBean callIdBean = JsonUtil.fromJson(dataBean.data, CallIdBean.class);
        // BaseState's isValidCmd returns false, so states that keep that default ignore this push.
        if (mICallAction.isValidCmd(callIdBean.call_id)) {
            mICallAction.receiveHeartBeatExpectionCmd();
        }
    }
}
