/*
 * Wires the Xiaomi push SDK into the shared push client contract. registerPushClient reads the app
 * id and key from the app's manifest meta-data, strips the MI_ marker and calls
 * MiPushClient.registerPush. The SDK's result comes back through XiaoMiPushReceiver, which posts
 * the MiPushCommandMessage on EventBus to onXiaoMiPushRegistered. That handler turns the first
 * command argument into a PushRegisterBean tagged "mipush" and passes it, or an error, to the
 * callback given at construction.
 */
package com.cydetec.sdk.push.client.xiaomi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.client.BasePushClient;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.statistics.StatisticsImpl;
import com.cydetec.sdk.push.util.CollectionUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ClassName: XiaoMiPushClient <br>
 * Description: 小米推送sdk. <br>
 */
public class XiaoMiPushClient extends BasePushClient {
    private static final String TAG = "XiaoMiPushClient";

    // AndroidManifest.xml里设置的配置名
    private static final String META_XIAOMI_PUSH_APP_ID = "com.xiaomi.push.client.appid";
    private static final String META_XIAOMI_PUSH_APP_KEY = "com.xiaomi.push.client.appkey";
    // 配置值可能带有"MI_"前缀，客户端注册时需要去掉
    private static final String META_XIAOMI_PREFIX = "MI_";
    public static final String PARAM_MI_PUSH_KEY = "regid";

    public XiaoMiPushClient(Context context, CallBackListener<PushRegisterBean> callBack) {
        super(context, callBack);
        // 注册事件总线
        EventBus.getDefault().register(this);
        // Support is set from the ROM check alone; the constructor joins EventBus before this
        // check, so registration events arrive either way.
        isSupportPush = RomUtil.isMiui();
    }

    @Override
    public void registerPushClient() {
        try {
            // GET_META_DATA is needed so that info.metaData holds the manifest entries; without it
            // the bundle is not filled in.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info == null) {
                LogImpl.i(TAG, "getApplicationInfo is null");
                return;
            }
            Bundle metaData = info.metaData;
            if (metaData == null) {
                LogImpl.i(TAG, "metaData is null");
                return;
            }

            String appId = String.valueOf(metaData.get(META_XIAOMI_PUSH_APP_ID));
            // When the value contains "MI_", the first three characters are dropped, e.g.
            // "MI_12345" becomes "12345".
            if (!TextUtils.isEmpty(appId) && appId.contains(META_XIAOMI_PREFIX)) {
                appId = appId.substring(META_XIAOMI_PREFIX.length(), appId.length());
            }
            String appKey = String.valueOf(metaData.get(META_XIAOMI_PUSH_APP_KEY));
            if (!TextUtils.isEmpty(appKey) && appKey.contains(META_XIAOMI_PREFIX)) {
                appKey = appKey.substring(META_XIAOMI_PREFIX.length(), appKey.length());
            }
            LogImpl.i(TAG, "appId = " + appId + ";appKey = " + appKey);
            // Registration proceeds only when both values are non-empty; the open statistic is
            // recorded just before the SDK call.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                return;
            }
            StatisticsImpl.onPushOpen(TAG, "registerPushClient", null);

            MiPushClient.registerPush(mContext, appId, appKey);
        } catch (Exception e) {
            LogImpl.e(TAG, "registerPushClient error", e);
        }
    }

    @Override
    public void unregisterPushClient() {
        MiPushClient.unregisterPush(mContext);
    }

    /**
     * 小米推送收到注册token
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoMiPushRegistered(MiPushCommandMessage commandMessage) {
        // A null message, or one with no arguments, reports an error instead of a token; otherwise
        // the first argument is taken as the registration id.
        if (commandMessage == null || CollectionUtil.isEmpty(commandMessage.getCommandArguments())) {
            mCallBack.onError(new Exception("Mi Push register error!"));
            return;
        }
        String regId = commandMessage.getCommandArguments().get(0);
        StatisticsImpl.onPushTokenGet(TAG, "onXiaoMiPushRegistered", regId);
        mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_MI_PUSH_KEY, regId),
                "mipush");
        mCallBack.onResponse(mPushRegisterBean);
    }
}
