/*
 * Connects the vivo push SDK to the shared push client contract. The constructor decides support
 * and initializes the SDK, and registerPushClient turns push on with this object as the listener.
 * The registration id reaches onVivoPushRegistered either directly from onStateChanged or through
 * EventBus from VivoPushReceiver. That handler wraps the id in a PushRegisterBean tagged "vivo"
 * and hands it to the construction callback.
 */
package com.cydetec.sdk.push.client.vivo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.client.BasePushClient;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.statistics.StatisticsImpl;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VivoPushClient extends BasePushClient implements IPushActionListener {
    private static final String TAG = "VivoPushClient";

    public VivoPushClient(Context context, CallBackListener<PushRegisterBean> callBack) {
        super(context, callBack);
        // Support needs Android 6.0 (API 23, M) or later and a vivo ROM; failing either, the
        // constructor returns before initializing the SDK or joining EventBus, so no bus events
        // reach this instance.
        isSupportPush = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtil.isVivo();
        if (!isSupportPush) {
            return;
        }
        PushClient.getInstance(mContext).initialize();
        // The SDK's own isSupport result replaces the earlier check, so a vivo device the SDK
        // rejects still disables register and unregister.
        isSupportPush = PushClient.getInstance(mContext).isSupport();
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void registerPushClient() {
        if (!isSupportPush) {
            return;
        }
        StatisticsImpl.onPushOpen(TAG, "registerPushClient", null);
        PushClient.getInstance(mContext).turnOnPush(this);
    }

    @Override
    public void unregisterPushClient() {
        if (!isSupportPush) {
            return;
        }
        PushClient.getInstance(mContext).turnOffPush(this);
    }

    @Override
    public void onStateChanged(int state) {
        LogImpl.d(TAG, "onStateChanged,state=" + state);
        // Only state 0 leads to reading the id; other states are only logged.
        if (state == 0) {
            String regId = PushClient.getInstance(mContext).getRegId();
            // 直接回调注册结果
            VivoRegisterEvent registerEvent = new VivoRegisterEvent(regId);
            onVivoPushRegistered(registerEvent);
        }
    }

    /**
     * vivo推送收到注册token
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVivoPushRegistered(VivoRegisterEvent registerEvent) {
        if (TextUtils.isEmpty(registerEvent.registerId)) {
            return;
        }
        StatisticsImpl.onPushTokenGet(TAG, "onVivoPushRegistered", registerEvent.registerId);
        mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam("cookie",
                registerEvent.registerId), "vivo");
        mCallBack.onResponse(mPushRegisterBean);
    }
}
