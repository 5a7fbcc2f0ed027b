/*
 * Handles a pushed query-response command: the MsgPack payload fills a DataBean, whose JSON data
 * is parsed into a QueryResponseBean that carries the call id. The whole bean goes to the call
 * action only if isValidCmd accepts that id for the current state.
 */
package com.cydetec.sdk.chatui.component.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.DataBean;
import com.cydetec.sdk.chatui.component.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.component.voip.state.ICallAction;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

public class QueryResponseCmd extends BaseCmd {

    public QueryResponseCmd(ICallAction callAction) {
        super(callAction);
    }

    @Override
    public void action(Context context, MarsPushData pushData) {
        DataBean dataBean = new DataBean();
        MsgPackParseUtil.parseMsgPack(pushData.data, dataBean);
        QueryResponseBean queryResponseBean = JsonUtil.fromJson(dataBean.data, QueryResponseBean.class);
        if (mICallAction.isValidCmd(queryResponseBean.call_id)) {
            mICallAction.receiveQueryResponseCmd(queryResponseBean);
        }
    }
}
