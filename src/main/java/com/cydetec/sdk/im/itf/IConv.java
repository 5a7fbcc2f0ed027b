/*
 * Conversation API of the SDK. Each asynchronous method takes a listener for its single result or
 * IMException and returns an rx Subscription, which the caller can unsubscribe. Three methods
 * instead return an Observable for the caller to subscribe to. The operations cover creating and
 * listing conversations, member management, per-conversation settings, joining groups by QR code
 * or invitation card, and search.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import java.util.List;
import rx.Observable;
import rx.Subscription;

/**
 * Conversation operations (local database and server).
 */
public interface IConv {
    /**
     * userIdList and convType describe the new conversation; the result arrives as a
     * ConvCreateBean through the listener.
     */
    Subscription createConv(List<String> userIdList, int convType, CallBackListener<ConvCreateBean> callBackListener);

    /**
     * The three list fetches all deliver List<ConvBean>; only fetchConvListFromServer names the
     * server, and fetchSpecificConvList narrows by a list of conversation-type ints.
     */
    Subscription fetchConvList(CallBackListener<List<ConvBean>> callBackListener);

    Subscription fetchSpecificConvList(List<Integer> convTypeList, CallBackListener<List<ConvBean>> callBackListener);

    Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> callBackListener);

    Subscription fetchConvDetail(long convCid, CallBackListener<ConvBean> callBackListener);

    Subscription deleteConv(long convId, CallBackListener<Boolean> callBackListener);

    Subscription queryConvByUserId(String toID, CallBackListener<ConvBean> callBackListener);

    Subscription fetchConvMemberList(long convId, CallBackListener<List<ShortUserInfo>> callBackListener);

    Subscription setConvTitle(long convId, String title, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription setConvAdmin(long convId, String operateId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription addConvMembers(long convId, List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription delConvMembers(long convId, List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription banConvMembers(long convId, List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription notBanConvMembers(long convId, List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener);

    /**
     * setDisturb and setConvStickyTop take int flags rather than booleans;
     * DisturbSettingNoticeBean documents 1 as on and 0 as off for the disturb setting.
     */
    Subscription setDisturb(long convId, int isDisturb, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription setConvStickyTop(long convId, int isStickyTop, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription fetchDisturbList(CallBackListener<List<ConvBean>> callBackListener);

    Subscription deleteAndLeaveGroupConv(long convId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription dismissGroupConv(long convId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription accountMenuClick(long convId, String grpId, String menuId, String menuData, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> callBackListener);

    Subscription enterConv(long convId, String enterSource, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> callBackListener);

    Subscription joinGroupConvByQrcode(String qrcodeParam, CallBackListener<BaseResponse<ConvInfoResult>> callBackListener);

    /**
     * Both join methods deliver a ConvInfoResult wrapped in BaseResponse, unlike the member calls,
     * which deliver BaseResponseInfo.
     */
    Subscription joinGroupConvByInvitationCard(long convId, String token, long expireTime, String sign, CallBackListener<BaseResponse<ConvInfoResult>> callBackListener);

    /**
     * searchGroupConv is overloaded: this form reports through a listener, while the Observable
     * form further down lets the caller compose the stream and subscribe itself.
     */
    Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> callBackListener);

    Subscription updateConvConfigList(CallBackListener<ConvConfigList> callBackListener);

    /**
     * The only method here that takes a CallBackWithEventListener instead of a CallBackListener.
     */
    Subscription fetchGroupConvConfig(long convId, CallBackWithEventListener<GroupConvConfig> callBackWithEventListener);

    /**
     * Nothing reaches the caller from these until it subscribes, and the caller owns the resulting
     * Subscription.
     */
    Observable<List<ConvBean>> searchCommonConv(String keyword);

    Observable<List<ConvBean>> searchGroupConv(String keyword);

    Observable<List<ConvBean>> getGroupConvListObservable();

}
