/*
 * Message API. Like IConv, each call reports one result or IMException through a CallBackListener
 * and returns an rx Subscription, except the Observable form of searchMsgRecord. It covers paging
 * a conversation's messages, sending, resending and forwarding, read marks and unread counts,
 * withdrawal, record search, card lookups, audio upload and rewriting a local message.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import java.io.File;
import java.util.List;
import rx.Observable;
import rx.Subscription;

/**
 * Message operations: fetch, send, read marks, search.
 */
public interface IMsg {
    Subscription fetchConvMsgList(long convId, CallBackListener<List<Msg>> callBackListener);

    /**
     * Paging overload: direction and msgId mark where loading continues from, while the plain form
     * takes only the conversation id.
     */
    Subscription fetchConvMsgList(long convId, int direction, long msgId, CallBackListener<List<Msg>> callBackListener);

    /**
     * Send, resend and forward all take a Msg and deliver a Msg, while sendCommandMsg builds its
     * message from ids, a sub type and text and delivers a MsgSendResponse.
     */
    Subscription sendMsg(long convId, Msg outputMsg, CallBackListener<Msg> callBackListener);

    Subscription sendCommandMsg(long convId, long whoId, int msgSubType, String displayText, String extra, CallBackListener<MsgSendResponse> callBackListener);

    Subscription resendMsg(long convId, Msg outputMsg, CallBackListener<Msg> callBackListener);

    Subscription forwardMsg(long targetConvId, Msg outputMsg, CallBackListener<Msg> callBackListener);

    Subscription markRead(long convId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription batchMarkRead(List<ConvBean> convBeanList, CallBackListener<BaseResponseInfo> callBackListener);

    /**
     * The unread calls differ only in scope: all conversations, a list of conversation types, one
     * conversation, or the unread ConvBean list itself.
     */
    Subscription syncMsgUnreadCount(CallBackListener<Integer> callBackListener);

    Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes, CallBackListener<Integer> callBackListener);

    Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> callBackListener);

    Subscription syncConvMsgUnreadCount(long convId, CallBackListener<Integer> callBackListener);

    Subscription querySecondHandHouseCardMsg(long convId, String houseCode, long minMsgCid, long maxMsgCid, CallBackListener<List<Msg>> callBackListener);

    Subscription queryLocalConvMsgs(long convId, int pageSize, CallBackListener<List<Msg>> callBackListener);

    Subscription withdrawMsg(long convId, long msgId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription searchMsgRecord(String keyword, CallBackListener<List<MsgRecordSearchBean>> callBackListener);

    Subscription searchConvMsgRecord(long convId, String keyword, CallBackListener<MsgRecordSearchBean> callBackListener);

    Subscription fetchUniversalCard(long targetId, long id, String extra, CallBackListener<UniversalCardBean> callBackListener);

    /**
     * The parameter is named cid, and the result wraps an AudioUploadResult in a BaseResponse.
     */
    Subscription uploadAudio(long cid, File file, CallBackListener<BaseResponse<AudioUploadResult>> callBackListener);

    Subscription updateLocalMsg(Msg msg, CallBackListener<Msg> callBackListener);

    Observable<List<MsgRecordSearchBean>> searchMsgRecord(String keyword);

}
