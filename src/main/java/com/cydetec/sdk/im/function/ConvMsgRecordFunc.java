/*
 * Turns a conversation message-record response into stored Msg rows. A response is used only when
 * errno is 0 and it has a non-empty list; then the list is mapped, some type-163 messages are
 * marked hidden, the order is reversed, the messages are inserted through the message DAO, and the
 * same reversed list is returned. Any other response is logged as JSON and yields null, so callers
 * must handle a null result.
 */
package com.cydetec.sdk.im.function;

import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ConvMsgRecordResponse;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

public class ConvMsgRecordFunc implements Func1<ConvMsgRecordResponse, List<Msg>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ConvMsgRecordFunc.class.getSimpleName();
    /**
     * Id of the logged-in user, compared with each type-163 message's conversation admin id.
     */
    private String mUserId;

    public ConvMsgRecordFunc(String userId) {
        mUserId = userId;
    }

    @Override
    public List<Msg> call(ConvMsgRecordResponse convMsgRecordResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convMsgRecordResponse}, this, changeQuickRedirect,
                false, 14428, new Class[]{ConvMsgRecordResponse.class}, List.class);
        // When an installed patch handles the call, its result replaces the whole body below.
        if (result.isSupported) {
            return (List<Msg>) result.result;
        }
        if (convMsgRecordResponse != null
                && convMsgRecordResponse.errno == 0
                && convMsgRecordResponse.data != null
                && !CollectionUtils.isEmpty(convMsgRecordResponse.data.list)) {
            List<Msg> msgList = MsgUtils.convertMsgList(convMsgRecordResponse.data.list);
            for (Msg msg : msgList) {
                // 类型为163的消息，需要判断当前登录的用户是不是会话管理员，如果不是设置为隐藏消息
                if (msg.getMsgType() == 163) {
                    // The conversation is read from the local database once per type-163 message.
                    // If it is not found, the message stays visible, and TextUtils.equals also
                    // treats two null ids as equal.
                    Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(msg.getConvId());
                    if (conv != null && !TextUtils.equals(mUserId, conv.getAdmin())) { // 当前登录的用户不是管理员，需要隐藏
                        msg.setHidden(1);
                    }
                }
            }
            // 反转消息列表的顺序后再入库
            Collections.reverse(msgList);
            // Storage happens after the reversal, so a fetched list [m1, m2, m3] is inserted and
            // returned as [m3, m2, m1].
            DBManager.getInstance().getMsgDaoHelper().insertMsgsList(msgList);
            return msgList;
        } else {
            Logg.i(TAG, "fetchConvMsgRecord failed,convMsgRecordResponse = " + JsonTools.toJson(convMsgRecordResponse));
        }
        return null;
    }

}
