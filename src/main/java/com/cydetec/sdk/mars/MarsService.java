/*
 * Drives the Mars library's lifecycle. Construction registers a network-change receiver and reads
 * a Bundle built by buildIntentExtras. From it, initMars installs this object as the app, STN and
 * SDT callback, loads the native library, sets long- and short-link addresses and opens the long
 * link. onDestroy must follow: it unregisters the receiver, calls release and shuts Mars down if
 * initialisation finished.
 */
package com.cydetec.sdk.mars;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.tencent.mars.BaseEvent;
import com.tencent.mars.Mars;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;

public class MarsService extends MarsServiceImpl {
    private static final String TAG = "MarsService";
    private static final String PARAM_MARS_SERVICE_PROFILE = "param_mars_service_profile";
    private static final String PARAM_MARS_LONG_LINK_IDENTIFY = "param_mars_long_link_identify";

    /**
     * Used to register and unregister the receiver and to pass to Mars.init.
     */
    private final Context mContext;

    /**
     * Hears connectivity and Wi-Fi changes for Mars; onDestroy must unregister this same instance.
     */
    private BaseEvent.ConnectionReceiver mMarsConnectionReceiver = new BaseEvent.ConnectionReceiver();
    /**
     * Set true only at the end of a completed initMars. It gates Mars.onDestroy and tells
     * Mars.onCreate whether this is a first start.
     */
    private boolean isMarsInitialized = false;

    public MarsService(Context context, Bundle intent) {
        this(context, intent, null);
    }

    public MarsService(Context context, Bundle intent, MarsMessageReceiver marsMessageReceiver) {
        super(context);
        mContext = context;
        // The receiver is set before onCreate starts Mars.
        setMessageReceiver(marsMessageReceiver);
        this.onCreate(intent);
    }

    /**
     * Either argument may be null. A null profile makes initMars return early, and a null identify
     * is simply not applied.
     */
    public static Bundle buildIntentExtras(MarsServiceProfile marsServiceProfile, MarsLongLinkIdentify marsLongLinkIdentify) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_MARS_SERVICE_PROFILE, marsServiceProfile);
        bundle.putParcelable(PARAM_MARS_LONG_LINK_IDENTIFY, marsLongLinkIdentify);
        return bundle;
    }

    public void onCreate(Bundle intent) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mMarsConnectionReceiver, filter);

        // With no bundle the receiver is still registered but Mars is never initialised, so
        // onDestroy skips Mars.onDestroy.
        if (intent != null) {
            MarsServiceProfile marsServiceProfile = intent.getParcelable(PARAM_MARS_SERVICE_PROFILE);
            MarsLongLinkIdentify longLinkIdentify = intent.getParcelable(PARAM_MARS_LONG_LINK_IDENTIFY);
            // Any Throwable, including native load errors, is logged instead of thrown, and
            // isMarsInitialized stays false.
            try {
                initMars(marsServiceProfile, longLinkIdentify);
            } catch (Throwable throwable) {
                Logg.e(TAG, "initMars error", throwable);
            }
        }
        Logg.i(TAG, "mars service onCreate");
    }

    private void initMars(MarsServiceProfile marsServiceProfile, MarsLongLinkIdentify longLinkIdentify) {
        if (marsServiceProfile == null) {
            Logg.d(TAG, "init mars error,profile is null");
            return;
        }
        if (longLinkIdentify != null) {
            setMarsLongLinkIdentify(longLinkIdentify);
        }
        // 设置Mars消息回调
        AppLogic.setCallBack(this);
        StnLogic.setCallBack(this);
        SdtLogic.setCallBack(this);

        // 加载C++库
        Mars.init(mContext, new Handler(Looper.getMainLooper()));

        // 初始化长短链接host和端口
        StnLogic.setLonglinkSvrAddr(marsServiceProfile.longLinkHost, marsServiceProfile.longLinkPorts);
        StnLogic.setShortlinkSvrAddr(marsServiceProfile.shortLinkPort);
        StnLogic.setClientVersion(marsServiceProfile.productID);

        // 初始化 Mars
        Mars.onCreate(!isMarsInitialized);
        BaseEvent.onForeground(true);

        //手动调用长连接的connect过程
        StnLogic.makesureLongLinkConnected();

        isMarsInitialized = true;
    }

    public void onDestroy() {
        // Unregistering a receiver twice throws IllegalArgumentException, so call onDestroy once
        // per instance.
        mContext.unregisterReceiver(mMarsConnectionReceiver);
        release();
        // True only if initMars ran to its last step.
        if (isMarsInitialized) {
            Mars.onDestroy();
        }
        Logg.i(TAG, "mars service onDestroy");
    }

}
