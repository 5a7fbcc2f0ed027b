/*
 * Applies the server's reply to a message that was just sent, and returns that same Msg object
 * after changing it. On success the local record is replaced: the old row is deleted, the message
 * takes the server's ids, send time and success status, and it is inserted afresh. It also becomes
 * the conversation's latest message, and a SendFirstMsgEvent is posted when the server msg_id is
 * 1. On an error reply or a null reply, the message is marked failed, IMManager is told at once,
 * and the existing local row and the conversation's latest message are updated instead.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.SendFirstMsgEvent;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.MsgSendResult;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.util.MsgUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class MsgSendFunc implements Func1<MsgSendResponse, Msg> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = MsgSendFunc.class.getSimpleName();
    /**
     * The message being sent; call changes it in place, so the caller's reference sees every
     * change.
     */
    private Msg mMsg;

    public MsgSendFunc(Msg msg) {
        mMsg = msg;
    }

    @Override
    public Msg call(MsgSendResponse msgSendResponse) {
        // Only the success branch clears this, because that branch has already inserted the
        // message and updated the conversation itself.
        boolean needLocalUpdate = true; // 默认需要走更新逻辑

        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgSendResponse}, this, changeQuickRedirect, false,
                14436, new Class[]{MsgSendResponse.class}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }

        if (msgSendResponse != null) {
            if (msgSendResponse.errno == 0 && msgSendResponse.data != null) {

                // 如果服务器已经返回原来的这个msg，就把原来的那个msg删掉。
                DBManager.getInstance().getMsgDaoHelper().deleteLocalMsg(mMsg);

                MsgSendResult msgSendResult = msgSendResponse.data;
                // The primary key is rebuilt from the server's conv_id and msg_id, so the inserted
                // row is keyed differently from the locally built one.
                mMsg.setId(MsgUtils.buildMsgUniqueId(msgSendResult.conv_id, msgSendResult.msg_id));
                mMsg.setMsgId(msgSendResult.msg_id);
                mMsg.setLocalMsgId(msgSendResult.msg_local_id);

                mMsg.setSendTime(msgSendResult.send_time);
                mMsg.setStatus(MsgStatus.STAT_SEND_SUCCESS);
                mMsg.setErrorPrompt(null);
                List<Msg> msgSendSucList = new ArrayList<>(1);
                msgSendSucList.add(mMsg);
                DBManager.getInstance().getMsgDaoHelper().insertMsgsList(msgSendSucList);

                // 会话最后一条消息更新
                DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(mMsg);

                // 发送的消息为会话中第一条消息
                if (mMsg.getMsgId() == 1) {
                    SendFirstMsgEvent event = new SendFirstMsgEvent(mMsg);
                    IMEventBus.get().post(event);
                }

                needLocalUpdate = false;
            } else {
                mMsg.setStatus(MsgStatus.STAT_SEND_FAILED);
                // The server's error text is kept as the prompt. The null-reply branch below sets
                // no prompt and leaves any earlier one in place.
                mMsg.setErrorPrompt(msgSendResponse.error);

                // 发消息失败直接回调，给接入方一个最直接的提示
                IMManager.getInstance().onMsgSendFailedEvent(mMsg.getConvId()
                        , IMManager.getInstance().getIMParam().ucid
                        , mMsg.getMsgType()
                        , mMsg.getMsgContent()
                        , msgSendResponse.error
                        , String.valueOf(msgSendResponse.errno));
            }
        } else {
            // 没有拿到消息发送结果
            mMsg.setStatus(MsgStatus.STAT_SEND_FAILED);

            // 发消息失败直接回调，给接入方一个最直接的提示
            IMManager.getInstance().onMsgSendFailedEvent(mMsg.getConvId()
                    , IMManager.getInstance().getIMParam().ucid
                    , mMsg.getMsgType()
                    , mMsg.getMsgContent()
                    , "msgSendResponse is null"
                    , null);
        }
        // Logged for all three outcomes, after the branches and before the local update.
        Logg.i(TAG, "MsgSendFunc,msgSendResponse = " + JsonTools.toJson(msgSendResponse));

        if (needLocalUpdate) {
            // 本地消息更新, 会话最后一条消息更新
            DBManager.getInstance().getMsgDaoHelper().updateLocalMsg(mMsg);
            DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(mMsg);
        }

        return mMsg;
    }

}
