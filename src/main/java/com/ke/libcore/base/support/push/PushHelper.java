/*
 * Connects the app to the push SDK. init builds push parameters from app config, the login user
 * agent and the device id, then starts the PushManager singleton. subscribePush and
 * unSubscribePush then act on that same singleton, subscribing by user or by device depending on
 * the stored login. Each method first lets a Robust hot patch run in its place.
 */
package com.ke.libcore.base.support.push;

import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.push.PushDependency;
import com.ke.libcore.support.push.PushLogDependency;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.param.PushParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void subscribePush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String ucid = LoginManager.getInstance().getUcid();
        String token = LoginManager.getInstance().getToken();
        // With a null or empty ucid only the device subscription is made and the token goes
        // unused. Otherwise the ucid and token go to the user subscription.
        if (TextUtils.isEmpty(ucid)) {
            PushManager.getInstance().subscribeDevicePush();
        } else {
            PushManager.getInstance().subscribeUserPush(ucid, token);
        }
    }

    public static void unSubscribePush() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PushManager.getInstance().unSubscribePush();
    }

    public static void init() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Debug builds pass 3 and the dev key, and other builds pass 1 and the release key. The
        // push id, user agent and device id are the same in both cases.
        PushParam pushParam = new PushParam(LogUtils.isDebug() ? 3 : 1, AppConfig.getPushId(), LogUtils.isDebug() ? AppConfig.getPushKeyDev() : AppConfig.getPushKeyRelease(), LoginManager.getInstance().getUserAgent(), DeviceUtil.getDeviceID(EngineApplication.getInstance()));
        PushManager.getInstance().init(EngineApplication.getInstance(), pushParam, new PushDependency(), new PushLogDependency());
    }
}
