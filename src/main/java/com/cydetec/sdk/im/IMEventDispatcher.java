package com.cydetec.sdk.im;

import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.LogZ;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.bean.LogXLogUploadBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.bean.VRNoticeBean;
import com.cydetec.sdk.im.bean.notice.MessageTransferRouterBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.IMUserConfigUpdateEvent;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.event.TimeChangedEvent;
import com.cydetec.sdk.im.event.TransferToPlatformNoticeEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.BackgroundMsgListener;
import com.cydetec.sdk.im.itf.CategoricalMsgUnReadListener;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IEventListener;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.IMUserConfigListener;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.marswrapper.AckCmdTaskWrapper;
import com.cydetec.sdk.im.marswrapper.BaseCmdResponse;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserConfigResponse;
import com.cydetec.sdk.im.param.OauthInfo;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IMEventDispatcher implements IEventListener {

    private static final String TAG = IMEventDispatcher.class.getSimpleName();

    private Set<ConvListener> mConvListeners = new HashSet<>();
    private Set<MsgListener> mMsgListeners = new HashSet<>();
    private Set<BackgroundMsgListener> mBackgroudMsgListeners = new HashSet<>();
    private Set<MsgUnreadListener> mMsgUnreadListeners = new HashSet<>();
    private Set<ConvMsgUnreadListener> mConvMsgUnreadListeners = new HashSet<>();
    private Set<LoginSignatureListener> mLoginSignatureListeners = new HashSet<>();
    private Set<UpdateConvUserInfoListener> mUpdateConvUserInfoListeners = new HashSet<>();
    private Set<IMPushListener> mIMPushListeners = new HashSet<>();
    private Set<IMUserConfigListener> mIMUserConfigListeners = new HashSet<>();
    private Set<NoticeListener> mNoticeListeners = new HashSet<>();
    private Set<MarsPushDataListener> mMarsPushDataListeners = new HashSet<>();
    private Set<TransferToPlatformNoticeListener> mTransferToPlatformNoticeListeners = new HashSet<>();

    public void register() {
        Logg.i(TAG, "register");
        IMEventBus.get().register(this);
    }

    @Override
    public void registerConvListener(ConvListener listener) {
        if (listener == null) {
            return;
        }
        mConvListeners.add(listener);
    }

    @Override
    public void unregisterConvListener(ConvListener listener) {
        if (listener == null) {
            return;
        }
        mConvListeners.remove(listener);
    }

    @Override
    public void registerMsgListener(MsgListener listener) {
        if (listener == null) {
            return;
        }
        mMsgListeners.add(listener);
    }

    @Override
    public void unregisterMsgListener(MsgListener listener) {
        if (listener == null) {
            return;
        }
        mMsgListeners.remove(listener);
    }

    @Override
    public void registerBackgroudMsgListener(BackgroundMsgListener listener) {
        if (listener == null) {
            return;
        }
        mBackgroudMsgListeners.add(listener);
    }

    @Override
    public void unregisterBackgroundMsgListener(BackgroundMsgListener listener) {
        if (listener != null) {
            mBackgroudMsgListeners.remove(listener);
        }
    }

    @Override
    public void registerLoginSignatureListener(LoginSignatureListener listener) {
        if (listener == null) {
            return;
        }
        mLoginSignatureListeners.add(listener);
    }

    @Override
    public void unregisterLoginSignatureListener() {
        mLoginSignatureListeners.clear();
    }

    @Override
    public void registerMsgUnreadListener(MsgUnreadListener listener) {
        if (listener == null) {
            return;
        }
        mMsgUnreadListeners.add(listener);
    }

    @Override
    public void unregisterMsgUnreadListener(MsgUnreadListener listener) {
        if (listener == null) {
            return;
        }
        mMsgUnreadListeners.remove(listener);
    }

    @Override
    public void registerConvMsgUnreadListener(ConvMsgUnreadListener listener) {
        if (listener == null) {
            return;
        }
        mConvMsgUnreadListeners.add(listener);
    }

    @Override
    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener listener) {
        if (listener == null) {
            return;
        }
        mConvMsgUnreadListeners.remove(listener);
    }

    @Override
    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        if (listener == null) {
            return;
        }
        mUpdateConvUserInfoListeners.add(listener);
    }

    @Override
    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        if (listener == null) {
            return;
        }
        mUpdateConvUserInfoListeners.remove(listener);
    }

    @Override
    public void registerIMPushListener(IMPushListener listener) {
        if (listener == null) {
            return;
        }
        mIMPushListeners.add(listener);
    }

    @Override
    public void unregisterIMPushListener(IMPushListener listener) {
        if (listener == null) {
            return;
        }
        mIMPushListeners.remove(listener);
    }

    @Override
    public void registerNoticeListener(NoticeListener listener) {
        if (listener == null) {
            return;
        }
        mNoticeListeners.add(listener);
    }

    @Override
    public void unregisterNoticeListener(NoticeListener listener) {
        if (listener == null) {
            return;
        }
        mNoticeListeners.remove(listener);
    }

    @Override
    public void registerMarsPushDataListener(MarsPushDataListener listener) {
        if (listener == null) {
            return;
        }
        mMarsPushDataListeners.add(listener);
    }

    @Override
    public void unregisterMarsPushDataListener(MarsPushDataListener listener) {
        if (listener == null) {
            return;
        }
        mMarsPushDataListeners.remove(listener);
    }

    @Override
    public void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener) {
        if (mTransferToPlatformNoticeListeners == null) {
            return;
        }
        mTransferToPlatformNoticeListeners.add(listener);
    }

    @Override
    public void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener) {
        if (mTransferToPlatformNoticeListeners == null) {
            return;
        }
        mTransferToPlatformNoticeListeners.remove(listener);
    }

    @Override
    public void registerUserConfigChangeListener(IMUserConfigListener listener) {
        if (mIMUserConfigListeners == null) {
            return;
        }
        mIMUserConfigListeners.add(listener);
    }

    @Override
    public void unregisterUserConfigChangeListener(IMUserConfigListener listener) {
        if (mTransferToPlatformNoticeListeners == null) {
            return;
        }
        mIMUserConfigListeners.remove(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferToPlatformNoticeUpdated(TransferToPlatformNoticeEvent event) {
        Logg.i(TAG, "onTransferToPlatformNoticeUpdated:" + JsonTools.toJson(event.mMsg));
        for (TransferToPlatformNoticeListener listener : mTransferToPlatformNoticeListeners) {
            listener.onTransferNoticeMsgArrived(event.mMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferToRouterEvent(MessageTransferRouterBean messageTransferRouterBean) {
        Logg.i(TAG, "onTransferToRouterEvent:" + JsonTools.toJson(messageTransferRouterBean));
        for (BackgroundMsgListener listener : mBackgroudMsgListeners) {
            listener.onBackgroudMessageArrived(messageTransferRouterBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvChanged(ConvEvent event) {
        Logg.i(TAG, "onConvChanged");
        for (ConvListener listener : mConvListeners) {
            listener.onConvUpdated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgUpdated(Msg msg) {
        if (msg.getHidden() == 1) {
            return;
        }
        for (MsgListener iLocalMessageMessagesListener : mMsgListeners) {
            if (iLocalMessageMessagesListener.getConvId() != -1
                    && iLocalMessageMessagesListener.getConvId() != msg.getConvId()) {
                continue;
            }
            iLocalMessageMessagesListener.onMsgUpdated(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalided(LoginInvalidInfo loginInvalidInfo) {
        Logg.i(TAG, "onLoginInvalided,loginInvalidInfo = " + JsonTools.toJson(loginInvalidInfo));
        for (LoginSignatureListener listener : mLoginSignatureListeners) {
            listener.loginInvalid(loginInvalidInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgUnreadCountUpdated(MsgUnreadEvent msgUnreadEvent) {
        Logg.i(TAG, "onMsgUnreadCountUpdated");
        IMManager.getInstance().getMsgImpl().syncMsgUnreadConvBeanList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> convBeanList) {

                for (MsgUnreadListener listener : mMsgUnreadListeners) {
                    if (listener instanceof CategoricalMsgUnReadListener) {
                        CategoricalMsgUnReadListener categoricalMsgUnReadListener = (CategoricalMsgUnReadListener) listener;
                        List<Integer> convTypesList = categoricalMsgUnReadListener.getConvTypesList();
                        if (convTypesList != null && convTypesList.size() != 0) {
                            List<ConvBean> tempList = new ArrayList<>();
                            for (ConvBean bean : convBeanList) {
                                if (convTypesList.contains(bean.convType)) {
                                    tempList.add(bean);
                                }
                            }
                            listener.updateMsgUnreadCount(IMManager.getInstance().getRealUnreadMsgCount(tempList));
                            categoricalMsgUnReadListener.updateCategoryUnReadCount(tempList);
                        } else {
                            listener.updateMsgUnreadCount(IMManager.getInstance().getRealUnreadMsgCount(convBeanList));
                            categoricalMsgUnReadListener.updateCategoryUnReadCount(convBeanList);
                        }
                    } else {
                        listener.updateMsgUnreadCount(IMManager.getInstance().getRealUnreadMsgCount(convBeanList));
                    }
                }
            }

            @Override
            public void onError(IMException ex) {
                Logg.e(TAG, "syncMsgUnreadCount error", ex);
            }
        });

        for (final ConvMsgUnreadListener convMsgUnreadListener : mConvMsgUnreadListeners) {
            IMManager.getInstance().getMsgImpl().syncConvMsgUnreadCount(convMsgUnreadListener.getConvId(), new CallBackListener<Integer>() {
                @Override
                public void onResponse(Integer unReadMsgCount) {
                    convMsgUnreadListener.updateConvMsgUnreadCount(unReadMsgCount);
                }

                @Override
                public void onError(IMException ex) {
                    Logg.e(TAG, "syncConvMsgUnreadCount error", ex);
                }
            });
        }
    }

    private List<String> getConvUserIdList(List<ConvBean> convBeanList) {
        if (CollectionUtil.isNotEmpty(convBeanList)) {
            Set<String> convUserIdSet = new HashSet<>();
            for (ConvBean convBean : convBeanList) {
                for (ShortUserInfo shortUserInfo : convBean.members) {
                    convUserIdSet.add(shortUserInfo.ucid);
                }
            }
            return new ArrayList<>(convUserIdSet);
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMPushArrived(IMPushBean imPushBean) {
        for (IMPushListener listener : mIMPushListeners) {
            listener.onIMPushArrived(imPushBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChanged(TimeChangedEvent event) {
        IMManager.getInstance().syncTimeConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVRNoticeArrived(VRNoticeBean vrNoticeBean) {
        for (NoticeListener listener : mNoticeListeners) {
            listener.onVRNoticeArrived(vrNoticeBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarsPushDataArrived(MarsPushData marsPushData) {
        //长连接消息进行确认
        String request_id = MsgPackParseUtil.parseXRequestId(marsPushData.data);
        Logg.i(TAG, "onMarsPushDataArrived,cmdId = " + marsPushData.cmdId + ";xRequestId = " + request_id);
        if (!TextUtils.isEmpty(request_id)) {
            Map<String, String> header = new HashMap<>();
            header.put("X-Request-Id", request_id);
            CallBackListener callBackListener = new CallBackListener() {
                @Override
                public void onResponse(Object response) {
                    Logg.i(TAG, "send ack success...");
                }

                @Override
                public void onError(IMException e) {
                    Logg.i(TAG, "send ack error:", e);
                }
            };

            AckCmdTaskWrapper ackCmdTaskWrapper = new AckCmdTaskWrapper(header, new BaseCmdResponse(), callBackListener);
            IMManager.getInstance().getMarsServiceProxy().sendMarsTask(ackCmdTaskWrapper);
        }

        if (marsPushData.cmdId == 256) { //IM消息
            long latestSeq = MsgPackParseUtil.parseIMMsgSyncData(marsPushData.data);
            long localLatestSeq = UserConfigSP.getInstance(IMManager.getInstance().getContext()).getLastestSeq();
            Logg.i(TAG, "onMarsPushDataArrived,latestSeq = " + latestSeq + ",local_latest_seq=" + localLatestSeq + ",request id = " + request_id);
            MsgSyncService.startMsgSyncService("longlink", request_id);
            return;
        } else if (marsPushData.cmdId == 258) { //VR消息
            VRNoticeBean vrNoticeBean = MsgPackParseUtil.parseMsgPack(marsPushData.data, new VRNoticeBean());
            onVRNoticeArrived(vrNoticeBean);
            return;
        } else if (marsPushData.cmdId == 1792) { //日志上传
            LogSdk.uploadLogFiles(null);
            return;
        } else if (marsPushData.cmdId == 1793) { //日志上传并指定日期
            LogXLogUploadBean logUploadBean = MsgPackParseUtil.parseMsgPack(marsPushData.data, new LogXLogUploadBean());
            String startTimeStamp = logUploadBean.getStartTimeStamp();
            String endTimeStamp = logUploadBean.getEndTimeStamp();
            if (startTimeStamp != null && endTimeStamp != null) {
                LogZ.gainLogAsync(startTimeStamp, endTimeStamp);
            } else {
                Log.e("logx", "logdate invalidate!");
            }
            return;
        } else if (marsPushData.cmdId == 340) { //远程配置推送
            syncUserConfig(new CallBackListener<UserConfigResponse>() {
                @Override
                public void onResponse(UserConfigResponse response) {
                    if (response == null) {
                        Logg.w(TAG, "syncUserConfig failed,response is null");
                        return;
                    }
                    if (response.errno != 0) {
                        Logg.w(TAG, "syncUserConfig failed,errno:%s,error:%s",
                                String.valueOf(response.errno), response.error);
                        return;
                    }
                    if (response.data == null) {
                        Logg.w(TAG, "syncUserConfig failed,data is null");
                        return;
                    }
                    UserConfigSP.getInstance(IMManager.getInstance().getContext()).setMsgConfig(response.data);
                    for (IMUserConfigListener listener : mIMUserConfigListeners) {
                        listener.onUserConfigInfoUpdate(response.data);
                    }
                }

                @Override
                public void onError(IMException e) {
                    Logg.e(TAG, "syncUserConfig error", e);
                }
            });
            return;
        }
        for (MarsPushDataListener listener : mMarsPushDataListeners) {
            listener.onMarsPushDataArrived(marsPushData);
        }
    }

    public void syncUserConfig(final CallBackListener<UserConfigResponse> callBack) {
        IMNetManager.getInstance().getMsgApi().syncUserConfig()
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserConfigResponse>() {
                    @Override
                    public void call(UserConfigResponse userConfigResponse) {
                        if (callBack != null) {
                            callBack.onResponse(userConfigResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOauthTokenRefresh(OauthInfo oauthInfo) {
        Logg.i(TAG, "onOauthTokenRefresh,oauthInfo = " + JsonTools.toJson(oauthInfo));
        for (LoginSignatureListener listener : mLoginSignatureListeners) {
            listener.onOauthTokenRefresh(oauthInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMUserConfigUpdate(IMUserConfigUpdateEvent iMUserConfigUpdateEvent) {
        for (IMUserConfigListener listener : mIMUserConfigListeners) {
            listener.onUserConfigInfoUpdate(iMUserConfigUpdateEvent.userConfigInfo);
        }
    }

    public void unregister() {
        Logg.i(TAG, "unregister");
        IMEventBus.get().unregister(this);
        mConvListeners.clear();
        mMsgListeners.clear();
        mBackgroudMsgListeners.clear();
        mLoginSignatureListeners.clear();
        mMsgUnreadListeners.clear();
        mConvMsgUnreadListeners.clear();
        mUpdateConvUserInfoListeners.clear();
        mIMPushListeners.clear();
        mNoticeListeners.clear();
        mMarsPushDataListeners.clear();
        mTransferToPlatformNoticeListeners.clear();
        mIMUserConfigListeners.clear();
    }
}
