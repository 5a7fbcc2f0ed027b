/*
 * Registers the TRTC engine with the live manager under "tencent_trtc", initialises the manager
 * with the application and installs the RTC dependency, then sends login and IM settings through a
 * router call. sendRtcImParam reads the ucid, token and IM online flag afresh on each call.
 * Calling it again therefore sends the current values.
 */
package com.ke.libcore.base.support.rtc;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.rtc.RtcDependencyImpl;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.router2.Router;
import com.cydetec.sdk.rtc.LjIMLiveManager;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.cydetec.sdk.rtc.trtc.TRtcSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RtcHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initRtc() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1026, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LjIMLiveManager.getInstance().registerSdkInterface("tencent_trtc", TRtcSdkManager.getInstance());
        LjIMLiveManager.getInstance().initApp(EngineApplication.getInstance());
        InitSdk.initRtcDependency(new RtcDependencyImpl());
        // Runs last, so the settings go out only after the engine is registered and the dependency
        // installed.
        sendRtcImParam();
    }

    public static void sendRtcImParam() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String ucid = LoginManager.getInstance().getUcid();
        String token = LoginManager.getInstance().getToken();
        InitSdk.sIsDebug = LogUtils.isDebug();
        // The online flag, not the debug flag, picks the fields below. When online (the stored
        // default), the boolean is false, the int is 1 and the release key is used. When offline,
        // they are true, 3 and the dev key.
        boolean isImOnline = SessionStore.isImOnline();
        // The parameter is turned into bytes by object2byte and sent under "param". The user agent
        // is the configured VR agent, a slash and the app version name, e.g. "ua/ver".
        Router.create(RtcDependencyImpl.URL_SETRTCIMPARAM).with("param", RtcIMParam.object2byte(new RtcIMParam(ucid, !isImOnline, isImOnline ? 1 : 3, token, AppConfig.getImId(), !isImOnline ? AppConfig.getImKeyDev() : AppConfig.getImKeyRelease(), AppConfig.getUaVr() + "/" + AppUtil.getVersionName(EngineApplication.getInstance()), DeviceUtil.getDeviceID(EngineApplication.getInstance())))).call();
    }
}
