/*
 * Keeps the chat screen's top bar in step with network state, the current conversation and server
 * pushes. When connectivity returns or a conversation is set, the bar is hidden and the
 * conversation's local messages are checked. If any exist, the VR API is asked for a bar; an
 * empty, failed or error result falls back to the general top bar query. Push commands and VR
 * notices for the same conversation trigger fresh queries or show a short-lived tip, and a shared
 * handler re-runs the general query when a tip's lifetime ends. All requests go into one
 * subscription container, which the unregister call ends along with the listeners.
 */
package com.cydetec.sdk.chatui.conv.chat.main.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.vr.VRApi;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.bean.TopBarNoticeBean;
import com.cydetec.sdk.chatui.conv.bean.TopBarOne;
import com.cydetec.sdk.chatui.conv.chat.main.CMDArrivedListener;
import com.cydetec.sdk.chatui.conv.chat.topbar.TopBarNewLayout;
import com.cydetec.sdk.chatui.conv.net.api.ChatConvTopBarApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.VRNoticeBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatTopBarController implements IChatTopBarController, NoticeListener {
    private static final String TAG = "ChatTopBarController";
    /**
     * Push notices whose action_time is more than 300000 ms (five minutes) behind the device clock
     * are dropped as stale.
     */
    private static final int MAX_MARS_DELAY = 300000;//5分钟

    private final Context mContext;
    private final TopBarNewLayout mTopBarLayout;
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private ConvBean mConvBean;
    protected ConnectivityChangeReceiverManager.ConnectivityChangeCallback mConnectivityChangeCallback;
    /**
     * Last connectivity state seen; it starts as false, so a conversation set before any callback
     * arrives is treated as online.
     */
    private boolean isNoConnectivity = false;
    private SchemeUtil.NotifyCallback mNotifyCallback;

    /**
     * The same notify callback is handed to the layout and kept here, and the layout shares this
     * controller's subscription container.
     */
    public ChatTopBarController(Context context, TopBarNewLayout topBarLayout, TopBarNewLayout.TopBarNotifyCallback notifyCallback) {
        this.mContext = context;
        this.mTopBarLayout = topBarLayout;
        this.mNotifyCallback = notifyCallback;
        mTopBarLayout.setNotifyCallback(notifyCallback);
        mTopBarLayout.setSubscription(mCompositeSubscription);
    }

    /**
     * Storing the conversation re-applies the last known connectivity state, which while online
     * hides the bar and starts the VR lookup for the new conversation.
     */
    @Override
    public void setConvBean(ConvBean convBean) {
        this.mConvBean = convBean;
        onConnectivityChange(isNoConnectivity);
    }

    /**
     * Any earlier connectivity callback is removed first, so calling this twice leaves one
     * callback registered with the manager; pair it with unregisterConnectivityChangeReceiver.
     */
    @Override
    public void registerConnectivityChangeReceiver() {
        if (mConnectivityChangeCallback != null) {
            ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(mConnectivityChangeCallback);
            mConnectivityChangeCallback = null;
        }
        IM.getInstance().registerNoticeListener(this);

        // The push command listener is subscribed under command id 259 and later removed by
        // reference in the unregister method.
        ChatUiSdk.getMarsPushDataListener().subscribeCMDListener(259, CMD_ID_TOPBAR_NOTICE);

        mConnectivityChangeCallback = new ConnectivityChangeReceiverManager.ConnectivityChangeCallback() {
            @Override
            public void connectivityChanged(boolean isNoConnectivity) {
                // The state is saved before acting on it so that a later setConvBean replays the
                // current value.
                ChatTopBarController.this.isNoConnectivity = isNoConnectivity;
                Logg.i(TAG, "connectivityChange, isNoConnectivity: " + isNoConnectivity);
                onConnectivityChange(isNoConnectivity);
            }
        };
        ConnectivityChangeReceiverManager.getInstance().addConnectivityChangeCallback(mConnectivityChangeCallback);
    }

    @Override
    public void unregisterConnectivityChangeReceiver() {

        IM.getInstance().unregisterNoticeListener(this);
        ChatUiSdk.getMarsPushDataListener().unSubscribeCMDListener(CMD_ID_TOPBAR_NOTICE);

        // Pending delayed re-queries are dropped so the handler does not query after the screen
        // stops listening.
        myHandler.removeCallbacksAndMessages(null);
        if (mConnectivityChangeCallback != null) {
            ConnectivityChangeReceiverManager.getInstance().removeConnectivityChangeCallback(mConnectivityChangeCallback);
            mConnectivityChangeCallback = null;
        }
        // Ends the requests added to the shared container, including those started by the three
        // query methods below.
        if (mCompositeSubscription.hasSubscriptions()) mCompositeSubscription.unsubscribe();
    }

    @Override
    public void setFoldState(boolean isFold, boolean isAnimator) {
        mTopBarLayout.changeFoldState(isFold, isAnimator);
    }

    /**
     * A null info means the caller has no data, so the general query fetches it; otherwise the
     * given info is shown directly.
     */
    @Override
    public void update(TopBarInfo topBarInfo) {
        if (topBarInfo == null) {
            //查询TopBarInfo
            queryUserBeanStatus();
        } else {
            mTopBarLayout.refresh(topBarInfo, mConvBean);
        }
    }

    @Override
    public void onVRNoticeArrived(VRNoticeBean bean) {
        if (bean == null || mConvBean == null) return;
        // Only notices for the open conversation re-run the lookup chain, starting with the local
        // message check.
        if (bean.conv_id != mConvBean.convId) return;

        queryVRLookupStatus();
    }

    /**
     * 延时消息到期后重新查询TopBarInfo
     */
    private Handler myHandler = new Handler() {

        // Fired only by the delayed message posted when a tip with a positive lasting_sec is
        // shown; the handler is built without a looper argument, so it runs on the looper of the
        // thread that constructs the controller.
        @Override
        public void handleMessage(Message msg) {
            queryUserBeanStatus();
        }
    };

    /**
     * Offline shows the no-network bar; online hides the bar, cancels any pending timed re-query
     * and, if a conversation is set, restarts the lookup chain.
     */
    private void onConnectivityChange(boolean noConnectivity) {
        if (noConnectivity) {
            // 显示无网络的布局
            if (mTopBarLayout != null) {
                mTopBarLayout.updateNoConnectivityTopBar();
            }
        } else {
            // 显示正常的布局
            mTopBarLayout.hide();
            myHandler.removeCallbacksAndMessages(null);
            if (mConvBean != null) {
                queryVRLookupStatus();
            }
        }
    }


    /**
     * 处理服务端mars推送的topbar通知：显示tip或重新查询topbar数据
     */
    private CMDArrivedListener CMD_ID_TOPBAR_NOTICE = new CMDArrivedListener() {
        @Override
        public void onCmdArrived(int cmd, MarsPushData data) {
            // The raw push bytes are decoded with MessagePack into a TopBarNoticeBean; a null
            // result, like a missing conversation, ends handling.
            TopBarNoticeBean template = new TopBarNoticeBean();
            TopBarNoticeBean NoticeBean = MsgPackParseUtil.parseMsgPack(data.data, template);
            if (NoticeBean == null || mConvBean == null) {
                return;
            }
            if (NoticeBean.conv_id != mConvBean.convId) return;
            // Example: a notice stamped 360000 ms ago exceeds the 300000 ms limit and is only
            // logged.
            if (System.currentTimeMillis() - NoticeBean.action_time > MAX_MARS_DELAY) {
                //毫秒
                Logg.i(TAG, "onMarsPushDataArrived, but msg is timeout:" + NoticeBean.desc);
                return;
            }
            switch (NoticeBean.action) {
                case 1://显示tip
                    // Action 1 builds a one-item bar of ui_type 1, expanded, with colours from
                    // resources and the push's text, link and icon, tagged with item id nps; with
                    // a blank url nothing is shown, but the timer below is still reset.
                    if (!StringUtil.isBlanks(NoticeBean.url)) {
                        TopBarInfo mTopInfoBean = new TopBarInfo();
                        mTopInfoBean.collapse = false;
                        mTopInfoBean.ui_type = 1;
                        mTopInfoBean.weight = NoticeBean.weight;
                        mTopInfoBean.items = new ArrayList<>(1);
                        TopBarInfo.Item item = new TopBarInfo.Item();
                        TopBarOne topbarone = new TopBarOne();
                        topbarone.font_color = mContext.getResources().getString(R.string.chatui_nps_top_bar_text_color);
                        topbarone.bg_color = mContext.getResources().getString(R.string.chatui_nps_top_bar_bg_color);
                        topbarone.jump_type = NoticeBean.jumpType;
                        topbarone.right_icon = NoticeBean.right_icon;
                        topbarone.content = NoticeBean.desc;
                        topbarone.url = NoticeBean.url;
                        item.item = JsonTools.toJsonObject(topbarone);
                        item.id = "nps";
                        mTopInfoBean.items.add(item);
                        mTopBarLayout.refresh(mTopInfoBean, mConvBean);
                    }
                    // Any earlier tip timer is cancelled before a new one is armed. Example:
                    // lasting_sec 10 posts a message that fires after 10000 ms and replaces the
                    // tip through queryUserBeanStatus, while 0 or less leaves the tip up.
                    myHandler.removeCallbacksAndMessages(null);
                    if (NoticeBean.lasting_sec > 0) {
                        Message msg = Message.obtain();
                        myHandler.sendMessageDelayed(msg, NoticeBean.lasting_sec * 1000);
                    }
                    break;

                // Action 2 cancels the tip timer and reloads the bar from the server at once;
                // other action values are ignored.
                case 2://隐藏tip
                    myHandler.removeCallbacksAndMessages(null);
                    queryUserBeanStatus();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 查询TopBarInfo，并刷新UI
     */
    private void queryUserBeanStatus() {
        // Without a layout or a conversation nothing is requested, and the current bar stays as it
        // is.
        if (mTopBarLayout == null) {
            return;
        }
        if (mConvBean == null) {
            //没有会话信息时不查询
            return;
        }
        // The bar is hidden before the request, so if the response is empty or fails, the bar
        // stays hidden.
        mTopBarLayout.hide();

        myHandler.removeCallbacksAndMessages(null);
        // The request runs on the IM executor and its result is handled on the Android main
        // thread, where the layout is updated.
        ChatConvTopBarApi topbarApi = IMNetManager.getInstance().createApi(ChatConvTopBarApi.class);
        mCompositeSubscription.add(
                topbarApi.queryConvTopbarInfo(mConvBean.convId)
                        .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponse<TopBarInfo>>() {
                            @Override
                            public void call(BaseResponse<TopBarInfo> baseResponse) {
                                if (baseResponse == null) return;
                                if (baseResponse.errno != 0) {
                                    Logg.e(TAG, "queryConvTopbarInfo error :" + baseResponse.error);
                                    return;
                                }
                                if (baseResponse.data == null) {
                                    return;
                                }
                                // A response with neither items nor related entries is treated as
                                // nothing to show.
                                if (CollectionUtil.isEmpty(baseResponse.data.items)
                                        && CollectionUtil.isEmpty(baseResponse.data.related)) {
                                    return;
                                }
                                mTopBarLayout.refresh(baseResponse.data, mConvBean);
                                // Clearing the handler again after the refresh stops a timer armed
                                // while the request was in flight from replacing the freshly
                                // loaded bar.
                                myHandler.removeCallbacksAndMessages(null);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logg.e(TAG, "topbarApi error", throwable);
                            }
                        })
        );
    }


    /**
     * First step of the VR chain: reads local messages of the conversation, passing 2 to the local
     * query. No messages or a read error falls back to the general query; otherwise the VR status
     * is requested.
     */
    private void queryVRLookupStatus() {
        if (mConvBean == null) return;
        mCompositeSubscription.add(IM.getInstance().queryLocalConvMsgs(mConvBean.convId, 2, new CallBackListener<List<Msg>>() {
            @Override
            public void onResponse(List<Msg> response) {
                if (CollectionUtil.isEmpty(response)) {
                    queryUserBeanStatus(); // 走老的
                    return;
                }
                //有数据的话
                ChatTopBarController.this.notifyVRTopBar(mConvBean);
            }

            @Override
            public void onError(IMException e) {
                queryUserBeanStatus();  // 走老的
            }
        }));
    }

    /**
     * Asks the VR API for the conversation's live status with a null second argument; a null
     * response, non-zero errno, null data or a thrown error all fall back to queryUserBeanStatus.
     */
    private void notifyVRTopBar(ConvBean convBean) {
        VRApi vrApi = IMNetManager.getInstance().createApi(VRApi.class);
        mCompositeSubscription.add(vrApi.queryVRLiveStatus(convBean.convId, null)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<TopBarInfo>>() {
                    @Override
                    public void call(BaseResponse<TopBarInfo> baseResponse) {
                        if (baseResponse == null) {
                            queryUserBeanStatus();  // 走老的
                            return;
                        }
                        if (baseResponse.errno != 0) {
                            Logg.e(TAG, "queryVRLookupStatus error " + baseResponse.error);
                            queryUserBeanStatus();  // 走老的
                            return;
                        }
                        if (baseResponse.data == null) {
                            queryUserBeanStatus();  // 走老的
                            return;
                        }
                        // 可以显示了
                        myHandler.removeCallbacksAndMessages(null);
                        // On success the timed re-query is cancelled and the bar is hidden, then
                        // redrawn from the VR data through the refresh overload that takes no
                        // ConvBean.
                        mTopBarLayout.hide();
                        mTopBarLayout.refresh(baseResponse.data);
                        myHandler.removeCallbacksAndMessages(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "queryVRLookupStatus error", throwable);
                        queryUserBeanStatus();  // 走老的
                    }
                }));
    }
}
