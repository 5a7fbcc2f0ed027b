/*
 * Exposes the instant-messaging SDK to apps through one object that forwards every call to the
 * IMManager singleton. Listener registrations go to IMManager's event dispatcher; conversation,
 * message, user and draft requests go to the matching implementation objects; long-connection work
 * goes to its Mars service proxy. IM itself keeps no state beyond its own lazily created instance,
 * and it looks up each collaborator again on every call. The setters and init methods only pass
 * their arguments on, so whatever order IMManager needs between configuration, initialization and
 * requests applies unchanged here. Most requests return an RxJava Subscription and report their
 * result through a callback, while a few return an Observable for the caller to subscribe to.
 */
package com.cydetec.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.itf.BackgroundMsgListener;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.cydetec.sdk.im.itf.IConv;
import com.cydetec.sdk.im.itf.IDraft;
import com.cydetec.sdk.im.itf.IEventListener;
import com.cydetec.sdk.im.itf.IIM;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.IMUserConfigListener;
import com.cydetec.sdk.im.itf.IMars;
import com.cydetec.sdk.im.itf.IMsg;
import com.cydetec.sdk.im.itf.IObtainCityIdDependency;
import com.cydetec.sdk.im.itf.IPushProxy;
import com.cydetec.sdk.im.itf.IStatisticalDependency;
import com.cydetec.sdk.im.itf.IUser;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.NoticeMsgProcessingProxy;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Facade implementing eight interfaces, each method a one-line forward to IMManager, so any
 * behavior change belongs in IMManager or the objects it returns. The WeakerAccess suppression
 * stops the lint inspection that would otherwise suggest narrower visibility for these public
 * members. The private constructor also means the class cannot be subclassed from outside, so
 * callers always get this exact forwarding behavior.
 */
@SuppressWarnings("WeakerAccess")
public class IM implements IIM, IMsg, IConv, IMars, IUser, IDraft, IEventListener, IPushProxy {
    public static long sLastConvConfigUpdateTime = 0;

    /**
     * Private so that getInstance is the only way to obtain an IM; construction sets no fields, so
     * creating it is cheap.
     */
    private IM() {
    }

    /**
     * Volatile is required by the double-checked locking below: without it, a thread reading a
     * non-null reference outside the lock could see an object whose construction is not yet
     * visible to it under the Java memory model.
     */
    private static volatile IM mInstance;

    /**
     * Lazily creates the single instance with double-checked locking. The outer null test skips
     * the lock on every call after the first. Two threads that both find null take the lock in
     * turn, and the inner test makes the second one return the object the first created rather
     * than building another.
     */
    public static IM getInstance() {
        if (mInstance == null) {
            synchronized (IM.class) {
                // Re-checked inside the lock because another thread may have assigned the instance
                // between the outer test and acquiring the monitor.
                if (mInstance == null) {
                    mInstance = new IM();
                }
            }
        }
        // Read from the volatile field again rather than kept in a local, so each call does two
        // volatile reads once the instance exists.
        return mInstance;
    }

    /**
     * Not declared by any of the implemented interfaces, so callers holding only an interface type
     * cannot reach it and need the IM type itself. It sets no field here and hands the config
     * straight to IMManager.
     */
    public void setHttpConfig(@NonNull HttpConfig config) {
        IMManager.getInstance().setHttpConfig(config);
    }

    @Override
    public void initCoreProcess(@NonNull Context context, @NonNull String processName) {
        IMManager.getInstance().initCoreProcess(context, processName);
    }

    @Override
    public void initIM(@NonNull Context context, @NonNull IMParam imParam) {
        IMManager.getInstance().initIM(context, imParam);
    }

    @Override
    public void initIM(@NonNull Context context,
                       @NonNull Context appContext,
                       @NonNull IMParam imParam) {
        // Same call as the overload above but with the extra appContext argument; the difference
        // in behavior lies entirely in IMManager.
        IMManager.getInstance().initIM(context, appContext, imParam);
    }

    public void close() {
        // Alias that routes through closeIM, so both names reach the same IMManager shutdown.
        // Nothing here clears mInstance, so the same IM object is returned by getInstance after
        // closing.
        closeIM();
    }

    @Override
    public void closeIM() {
        IMManager.getInstance().closeIM();
    }

    @Override
    public void setStatisticalDependency(@NonNull IStatisticalDependency dependency) {
        // Stored by IMManager, not by IM; replacing it later is simply another forward.
        IMManager.getInstance().setStatisticalDependency(dependency);
    }


    @Override
    public void registerConvListener(ConvListener convListener) {
        // Every register and unregister pair below fetches the event dispatcher afresh on each
        // call and passes the listener through without any check. How null, duplicate or
        // never-registered listeners are treated is therefore decided by the dispatcher alone.
        IMManager.getInstance().getIMEventDispatcher().registerConvListener(convListener);
    }

    @Override
    public void unregisterConvListener(ConvListener convListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterConvListener(convListener);
    }

    @Override
    public void registerMsgListener(MsgListener msgListener) {
        IMManager.getInstance().getIMEventDispatcher().registerMsgListener(msgListener);
    }

    @Override
    public void unregisterMsgListener(MsgListener msgListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterMsgListener(msgListener);
    }

    @Override
    public void registerBackgroudMsgListener(BackgroundMsgListener backgroudMsgListener) {
        // The register and unregister names for background listeners are spelled differently. Both
        // carry @Override, so the interface declares them that way, and callers must use each
        // spelling exactly as written.
        IMManager.getInstance().getIMEventDispatcher().registerBackgroudMsgListener(backgroudMsgListener);
    }

    @Override
    public void unregisterBackgroundMsgListener(BackgroundMsgListener backgroudMsgListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterBackgroundMsgListener(backgroudMsgListener);
    }

    @Override
    public void registerMsgUnreadListener(MsgUnreadListener unreadMsgListener) {
        // Concerns the overall unread count, while the ConvMsgUnreadListener pair below deals with
        // per-conversation unread events; each goes to a separate dispatcher method.
        IMManager.getInstance().getIMEventDispatcher().registerMsgUnreadListener(unreadMsgListener);
    }

    @Override
    public void unregisterMsgUnreadListener(MsgUnreadListener unreadMsgListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterMsgUnreadListener(unreadMsgListener);
    }

    @Override
    public void registerConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        IMManager.getInstance().getIMEventDispatcher().registerConvMsgUnreadListener(convMsgUnreadListener);
    }

    @Override
    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterConvMsgUnreadListener(convMsgUnreadListener);
    }

    @Override
    public void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener transferNoticeListener) {
        IMManager.getInstance().getIMEventDispatcher().registerTransferToPlatformNoticeListener(transferNoticeListener);
    }

    @Override
    public void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener transferNoticeListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterTransferToPlatformNoticeListener(transferNoticeListener);
    }

    @Override
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter filter) {
        // Goes to IMManager itself rather than to the event dispatcher, like the other set* hooks
        // further down, so it is configured as a single value instead of through a register and
        // unregister pair.
        IMManager.getInstance().setConvMsgUnreadFilter(filter);
    }

    @Override
    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        IMManager.getInstance().getIMEventDispatcher().registerUpdateConvUserInfoListener(updateConvUserInfoListener);
    }

    @Override
    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterUpdateConvUserInfoListener(updateConvUserInfoListener);
    }

    @Override
    public void registerIMPushListener(IMPushListener imPushListener) {
        IMManager.getInstance().getIMEventDispatcher().registerIMPushListener(imPushListener);
    }

    @Override
    public void unregisterIMPushListener(IMPushListener imPushListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterIMPushListener(imPushListener);
    }

    @Override
    public void registerNoticeListener(NoticeListener noticeListener) {
        IMManager.getInstance().getIMEventDispatcher().registerNoticeListener(noticeListener);
    }

    @Override
    public void unregisterNoticeListener(NoticeListener noticeListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterNoticeListener(noticeListener);
    }

    @Override
    public void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor) {
        // Same pattern as the filter above: a single processor object handed to IMManager, with no
        // matching unregister method in this class.
        IMManager.getInstance().setMsgCustomProcessor(msgCustomProcessor);
    }

    @Override
    public void setNoticeMsgProcessingProxy(NoticeMsgProcessingProxy noticeMsgProcessingProxy) {
        IMManager.getInstance().setNoticeMsgProcessingProxy(noticeMsgProcessingProxy);
    }

    @Override
    public void setObtainCityIdDependency(IObtainCityIdDependency obtainCityIdDependency) {
        // Last of the dependency setters; none of them rejects null here, despite the @NonNull
        // used on some other parameters.
        IMManager.getInstance().setObtainCityIdDependency(obtainCityIdDependency);
    }


    @Override
    public Subscription createConv(@NonNull List<String> userIdList, int convType, final CallBackListener<ConvCreateBean> callBackListener) {
        return IMManager.getInstance().getConvImpl().createConv(userIdList, convType, callBackListener);
    }

    @Override
    public Subscription fetchConvList(@NonNull CallBackListener<List<ConvBean>> callBackListener) {
        // The three list fetches that follow differ here only in their arguments: no filter, a
        // list of conversation types, or the FromServer variant. IM passes each one on without any
        // change.
        return IMManager.getInstance().getConvImpl().fetchConvList(callBackListener);
    }

    @Override
    public Subscription fetchSpecificConvList(@NonNull List<Integer> convTypeList, CallBackListener<List<ConvBean>> callBackListener) {
        return IMManager.getInstance().getConvImpl().fetchSpecificConvList(convTypeList, callBackListener);
    }

    @Override
    public Subscription fetchConvListFromServer(@NonNull CallBackListener<List<ConvBean>> callBackListener) {
        return IMManager.getInstance().getConvImpl().fetchConvListFromServer(callBackListener);
    }

    @Override
    public Subscription fetchConvDetail(long convCid, @NonNull CallBackListener<ConvBean> callBackListener) {
        // The parameter is named convCid here while the neighboring methods use convId. The value
        // is forwarded without conversion either way.
        return IMManager.getInstance().getConvImpl().fetchConvDetail(convCid, callBackListener);
    }

    @Override
    public Subscription deleteConv(long convId, @NonNull CallBackListener<Boolean> callBackListener) {
        return IMManager.getInstance().getConvImpl().deleteConv(convId, callBackListener);
    }

    @Override
    public Subscription queryConvByUserId(@NonNull String toID, @NonNull CallBackListener<ConvBean> callBackListener) {
        return IMManager.getInstance().getConvImpl().queryConvByUserId(toID, callBackListener);
    }

    @Override
    public Subscription fetchConvMemberList(long convId, @NonNull CallBackListener<List<ShortUserInfo>> callBackListener) {
        return IMManager.getInstance().getConvImpl().fetchConvMemberList(convId, callBackListener);
    }

    @Override
    public Subscription setConvTitle(long convId, @NonNull String title, @NonNull CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().setConvTitle(convId, title, callBackListener);
    }

    @Override
    public Subscription setConvAdmin(long convId, @NonNull String operateId, @NonNull CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().setConvAdmin(convId, operateId, callBackListener);
    }

    @Override
    public Subscription addConvMembers(long convId, @NonNull List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().addConvMembers(convId, memberIds, callBackListener);
    }

    @Override
    public Subscription delConvMembers(long convId, @NonNull List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().delConvMembers(convId, memberIds, callBackListener);
    }

    @Override
    public Subscription banConvMembers(long convId, @NonNull List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().banConvMembers(convId, memberIds, callBackListener);
    }

    @Override
    public Subscription notBanConvMembers(long convId, @NonNull List<String> memberIds, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().notBanConvMembers(convId, memberIds, callBackListener);
    }

    /**
     * The disturb and sticky-top switches are ints rather than booleans. They are passed on
     * unchanged, so the accepted values are defined by the implementation.
     */
    @Override
    public Subscription setDisturb(long convId, int isDisturb, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().setDisturb(convId, isDisturb, callBackListener);
    }

    @Override
    public Subscription setConvStickyTop(long convId, int isStickyTop, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().setConvStickyTop(convId, isStickyTop, callBackListener);
    }

    @Override
    public Subscription fetchDisturbList(CallBackListener<List<ConvBean>> callBackListener) {
        return IMManager.getInstance().getConvImpl().fetchDisturbList(callBackListener);
    }

    @Override
    public Subscription deleteAndLeaveGroupConv(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().deleteAndLeaveGroupConv(convId, callBackListener);
    }

    @Override
    public Subscription dismissGroupConv(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().dismissGroupConv(convId, callBackListener);
    }

    @Override
    public Subscription accountMenuClick(long convId, String grpId, String menuId, String menuData,
                                         CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().accountMenuClick(convId, grpId, menuId, menuData, callBackListener);
    }

    @Override
    public Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> callBackListener) {
        return IMManager.getInstance().getConvImpl().fetchConvConfigInfo(convId, callBackListener);
    }

    @Override
    public Subscription enterConv(long convId, String enterSource, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().enterConv(convId, enterSource, callBackListener);
    }

    @Override
    public Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getConvImpl().leaveConv(convId, callBackListener);
    }

    @Override
    public Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> callBackListener) {
        return IMManager.getInstance().getConvImpl().fetchGroupConvShareInfo(convId, callBackListener);
    }

    @Override
    public Subscription joinGroupConvByQrcode(String qrcodeParam, CallBackListener<BaseResponse<ConvInfoResult>> callBackListener) {
        return IMManager.getInstance().getConvImpl().joinGroupConvByQrcode(qrcodeParam, callBackListener);
    }

    @Override
    public Subscription joinGroupConvByInvitationCard(long convId, String token, long expireTime, String sign,
                                                      CallBackListener<BaseResponse<ConvInfoResult>> callBackListener) {
        return IMManager.getInstance().getConvImpl().joinGroupConvByInvitationCard(convId, token, expireTime, sign, callBackListener);
    }

    /**
     * Callback form of searchGroupConv. The one-argument overload near the end of the class
     * returns an Observable for the same keyword search instead.
     */
    @Override
    public Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> callBackListener) {
        return IMManager.getInstance().getConvImpl().searchGroupConv(keyword, callBackListener);
    }

    @Override
    public Subscription updateConvConfigList(CallBackListener<ConvConfigList> callBackListener) {
        return IMManager.getInstance().getConvImpl().updateConvConfigList(callBackListener);
    }

    @Override
    public Subscription fetchConvMsgList(long convId, @NonNull CallBackListener<List<Msg>> callBackListener) {
        return IMManager.getInstance().getMsgImpl().fetchConvMsgList(convId, callBackListener);
    }

    @Override
    public Subscription fetchConvMsgList(long convId, int direction, long msgId, @NonNull CallBackListener<List<Msg>> callBackListener) {
        return IMManager.getInstance().getMsgImpl().fetchConvMsgList(convId, direction, msgId, callBackListener);
    }

    @Override
    public Subscription sendMsg(long convId, @NonNull Msg outputMsg, @NonNull CallBackListener<Msg> callBackListener) {
        return IMManager.getInstance().getMsgImpl().sendMsg(convId, outputMsg, callBackListener);
    }

    @Override
    public Subscription sendCommandMsg(long convId, long whoId, int msgSubType, String displayText, String extra, CallBackListener<MsgSendResponse> callBackListener) {
        return IMManager.getInstance().getMsgImpl().sendCommandMsg(convId, whoId, msgSubType, displayText, extra, callBackListener);
    }

    @Override
    public Subscription resendMsg(long convId, @NonNull Msg outputMsg, @NonNull CallBackListener<Msg> callBackListener) {
        return IMManager.getInstance().getMsgImpl().resendMsg(convId, outputMsg, callBackListener);
    }

    @Override
    public Subscription forwardMsg(long targetConvId, @NonNull Msg outputMsg, @NonNull CallBackListener<Msg> callBackListener) {
        return IMManager.getInstance().getMsgImpl().forwardMsg(targetConvId, outputMsg, callBackListener);
    }

    @Override
    public Subscription markRead(long convId, @NonNull CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getMsgImpl().markRead(convId, callBackListener);
    }

    @Override
    public Subscription batchMarkRead(List<ConvBean> convBeanList, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getMsgImpl().batchMarkRead(convBeanList, callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadCount(@NonNull CallBackListener<Integer> callBackListener) {
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadCount(callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes, CallBackListener<Integer> callBackListener) {
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadCountByConvTypes(convTypes, callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> callBackListener) {
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadConvBeanList(callBackListener);
    }

    @Override
    public Subscription syncConvMsgUnreadCount(long convId, CallBackListener<Integer> callBackListener) {
        return IMManager.getInstance().getMsgImpl().syncConvMsgUnreadCount(convId, callBackListener);
    }

    @Override
    public Subscription querySecondHandHouseCardMsg(long convId,
                                                    @NonNull String houseCode,
                                                    long minMsgCid,
                                                    long maxMsgCid,
                                                    @NonNull CallBackListener<List<Msg>> callBackListener) {
        return IMManager.getInstance().getMsgImpl().querySecondHandHouseCardMsg(convId, houseCode, minMsgCid, maxMsgCid, callBackListener);
    }

    @Override
    public Subscription queryLocalConvMsgs(long convId, int pageSize, @NonNull CallBackListener<List<Msg>> callBackListener) {
        return IMManager.getInstance().getMsgImpl().queryLocalConvMsgs(convId, pageSize, callBackListener);
    }

    @Override
    public Subscription withdrawMsg(long convId, long msgId, @NonNull CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getMsgImpl().withdrawMsg(convId, msgId, callBackListener);
    }

    @Override
    public Subscription searchMsgRecord(String keyword, CallBackListener<List<MsgRecordSearchBean>> callBackListener) {
        return IMManager.getInstance().getMsgImpl().searchMsgRecord(keyword, callBackListener);
    }

    @Override
    public Subscription searchConvMsgRecord(long convId, String keyword, CallBackListener<MsgRecordSearchBean> callBackListener) {
        return IMManager.getInstance().getMsgImpl().searchConvMsgRecord(convId, keyword, callBackListener);
    }

    @Override
    public Subscription fetchUniversalCard(long targetId, long id, String extra, CallBackListener<UniversalCardBean> callBackListener) {
        return IMManager.getInstance().getMsgImpl().fetchUniversalCard(targetId, id, extra, callBackListener);
    }

    @Override
    public Subscription uploadAudio(long cid, File file, CallBackListener<BaseResponse<AudioUploadResult>> callBackListener) {
        return IMManager.getInstance().getMsgImpl().uploadAudio(cid, file, callBackListener);
    }

    @Override
    public Subscription updateLocalMsg(Msg msg, CallBackListener<Msg> callBackListener) {
        return IMManager.getInstance().getMsgImpl().updateLocalMsg(msg, callBackListener);
    }

    @Override
    public Observable<List<MsgRecordSearchBean>> searchMsgRecord(String keyword) {
        return IMManager.getInstance().getMsgImpl().searchMsgRecord(keyword);
    }

    @Override
    public Subscription insertUserList(@NonNull List<User> users, @NonNull CallBackListener<Boolean> callBackListener) {
        return IMManager.getInstance().getUserImpl().insertUserList(users, callBackListener);
    }

    @Override
    public Subscription updateUserRemark(@NonNull String targetId, @NonNull String remark, @NonNull CallBackListener<Boolean> callBackListener) {
        return IMManager.getInstance().getUserImpl().updateUserRemark(targetId, remark, callBackListener);
    }

    @Override
    public Subscription updateUserAvatar(@NonNull String targetId, @NonNull String avatar, @NonNull CallBackListener<Boolean> callBackListener) {
        return IMManager.getInstance().getUserImpl().updateUserAvatar(targetId, avatar, callBackListener);
    }

    @Override
    public Subscription searchWorkmate(String keyword, CallBackListener<List<ShortUserInfo>> callBackListener) {
        return IMManager.getInstance().getUserImpl().searchWorkmate(keyword, callBackListener);
    }

    @Override
    public Subscription queryUsers(List<String> whoIds, @NonNull CallBackListener<List<ShortUserInfo>> callBackListener) {
        return IMManager.getInstance().getUserImpl().queryUsers(whoIds, callBackListener);
    }

    @Override
    public Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<BanResult>> callBackListener) {
        return IMManager.getInstance().getUserImpl().queryUserBanStatus(userIds, callBackListener);
    }

    @Override
    public Subscription fetchAccountMenuInfo(@NonNull String accountId, @NonNull CallBackListener<BaseResponse<AccountMenuResult>> callBackListener) {
        return IMManager.getInstance().getUserImpl().fetchAccountMenuInfo(accountId, callBackListener);
    }

    @Override
    public Subscription queryUserOrg(String uid, int queryType, String incPropertyMask, CallBackListener<BaseResponse<OrgResult>> callBackListener) {
        return IMManager.getInstance().getUserImpl().queryUserOrg(uid, queryType, incPropertyMask, callBackListener);
    }

    @Override
    public Subscription fetchAccountDetail(String accountId, @NonNull CallBackListener<BaseResponse<AccountDetailInfo>> callBackListener) {
        return IMManager.getInstance().getUserImpl().fetchAccountDetail(accountId, callBackListener);
    }

    @Override
    public Subscription setAccountCollapse(@NonNull String accountId, int sgin, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getUserImpl().setAccountCollapse(accountId, sgin, callBackListener);
    }

    @Override
    public Subscription setAccountStickytop(String accountId, int sgin, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getUserImpl().setAccountStickytop(accountId, sgin, callBackListener);
    }

    @Override
    public Subscription setAccountAllowMsg(String accountId, int sgin, CallBackListener<BaseResponse> callBackListener) {
        // Unlike its neighbors, this callback uses the raw BaseResponse type, so the listener sees
        // the response without a typed payload.
        return IMManager.getInstance().getUserImpl().setAccountAllowMsg(accountId, sgin, callBackListener);
    }

    @Override
    public Subscription setAccountSpecialtone(String accountId, int specialtoneId, CallBackListener<BaseResponseInfo> callBackListener) {
        return IMManager.getInstance().getUserImpl().setAccountSpecialtone(accountId, specialtoneId, callBackListener);
    }

    @Override
    public Subscription fetchAccountList(@NonNull CallBackListener<AccountListBean> callBackListener) {
        return IMManager.getInstance().getUserImpl().fetchAccountList(callBackListener);
    }

    @Override
    public Subscription searchAccount(String nameOrKeyword, CallBackListener<List<AccountDetailInfo>> callBackListener) {
        return IMManager.getInstance().getUserImpl().searchAccount(nameOrKeyword, callBackListener);
    }

    @Override
    public Observable<List<AccountDetailInfo>> searchAccount(String nameOrKeyword) {
        return IMManager.getInstance().getUserImpl().searchAccount(nameOrKeyword);
    }

    @Override
    public Subscription syncDraftList(CallBackListener<List<DraftBean>> callBackListener) {
        return IMManager.getInstance().getDraftImpl().syncDraftList(callBackListener);
    }

    @Override
    public Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> callBackListener) {
        return IMManager.getInstance().getDraftImpl().fetchDraftByConvId(convId, callBackListener);
    }

    @Override
    public Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> callBackListener) {
        return IMManager.getInstance().getDraftImpl().insertOrUpdateDraft(draftBean, callBackListener);
    }

    @Override
    public Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> callBackListener) {
        return IMManager.getInstance().getDraftImpl().deleteDraft(draftBean, callBackListener);
    }

    @Override
    public Subscription deleteDraftByConvId(long targetId, CallBackListener<Boolean> callBackListener) {
        // The argument is named targetId but is forwarded into the by-conv-id delete, so callers
        // pass a conversation id here.
        return IMManager.getInstance().getDraftImpl().deleteDraftByConvId(targetId, callBackListener);
    }

    @Override
    public void registerLoginSignatureListener(LoginSignatureListener loginSignatureListener) {
        // Unlike the other listener pairs, the unregister call takes no argument, so it cannot
        // name which listener to remove.
        IMManager.getInstance().getIMEventDispatcher().registerLoginSignatureListener(loginSignatureListener);
    }

    @Override
    public void unregisterLoginSignatureListener() {
        IMManager.getInstance().getIMEventDispatcher().unregisterLoginSignatureListener();
    }

    @Override
    public void setIMPushInfo(@NonNull IMPushInfo pushInfo) {
        // Goes to IMManager directly and not to the dispatcher, so this is stored configuration
        // rather than a listener.
        IMManager.getInstance().setIMPushInfo(pushInfo);
    }

    @Override
    public void registerMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        IMManager.getInstance().getIMEventDispatcher().registerMarsPushDataListener(marsPushDataListener);
    }

    @Override
    public void unregisterMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterMarsPushDataListener(marsPushDataListener);
    }

    @Override
    public void registerUserConfigChangeListener(IMUserConfigListener imUserConfigListener) {
        IMManager.getInstance().getIMEventDispatcher().registerUserConfigChangeListener(imUserConfigListener);
    }

    @Override
    public void unregisterUserConfigChangeListener(IMUserConfigListener imUserConfigListener) {
        IMManager.getInstance().getIMEventDispatcher().unregisterUserConfigChangeListener(imUserConfigListener);
    }

    @Override
    public void sendMarsTask(MarsTaskWrapper task) {
        // The Mars methods reach IMManager's service proxy, which is looked up again on each call
        // like the other collaborators. The task wrapper is passed on untouched.
        IMManager.getInstance().getMarsServiceProxy().sendMarsTask(task);

    }

    @Override
    public void cancelMarsTask(MarsTaskWrapper task) {
        // Cancelling uses the same wrapper type as sending; whether a task is matched by reference
        // or by content is decided by the proxy.
        IMManager.getInstance().getMarsServiceProxy().cancelMarsTask(task);
    }

    @Override
    public void setForeground(boolean isForeground) {
        // Forwards the app's foreground state to the proxy. IM keeps no copy of it, so it cannot
        // report the value back.
        IMManager.getInstance().getMarsServiceProxy().setForeground(isForeground);
    }

    @Override
    public boolean isMarsConnected() {
        // The only query here that answers synchronously with a primitive; it reflects whatever
        // the proxy reports at the moment of the call.
        return IMManager.getInstance().getMarsServiceProxy().isMarsConnected();
    }


    @Override
    public Subscription fetchGroupConvConfig(long convId, CallBackWithEventListener<GroupConvConfig> callBackWithEventListener) {
        return IMManager.getInstance().getConvImpl().fetchGroupConvConfig(convId, callBackWithEventListener);
    }

    @Override
    public Observable<List<ConvBean>> searchCommonConv(String keyword) {
        // This and the following Observable methods start no work through IM. The caller must
        // subscribe to them and is responsible for unsubscribing.
        return IMManager.getInstance().getConvImpl().searchCommonConv(keyword);
    }

    @Override
    public Observable<List<ConvBean>> searchGroupConv(String keyword) {
        return IMManager.getInstance().getConvImpl().searchGroupConv(keyword);
    }

    @Override
    public Observable<List<ConvBean>> getGroupConvListObservable() {
        // Takes no arguments and returns the group conversation list stream from the conversation
        // implementation as is.
        return IMManager.getInstance().getConvImpl().getGroupConvListObservable();
    }
}
