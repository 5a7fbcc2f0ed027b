/*
 * Sets up the hot-fix SDK, initializing the common SDK first, and supplies the device, session and
 * login values the hot-fix SDK reports with. Both dependencies take their debug flag from
 * AppConfig.isDebug. The reporting values are not stored: each getter reads LoginManager,
 * DeviceUtil, SessionLifeCallback or AppConfig when the SDK asks, so the SDK sees whatever those
 * hold at that moment.
 */
package com.ke.libcore.base.init;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.config.AppConfig;
import com.ke.libcore.base.support.login.LoginManager;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.hotfix.HotFixDependency;
import com.cydetec.common.hotfix.LJHotFixSdk;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class HotFixInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initHotFix() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The common SDK is set up before the hot-fix SDK in this method; SdkInitializer.initSdks
        // makes the same CommonSdk.init call with an equivalent debug dependency.
        CommonSdk.init(MyApplication.getApp(), new CommonSdkDependency() {
            @Override
            public boolean isDebug() {
                return AppConfig.isDebug;
            }
        });
        LJHotFixSdk.init(MyApplication.getApp(), new HotFixDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isDebug() {
                return AppConfig.isDebug;
            }

            @Override
            public DigParams getDigParam() {
                // If a loaded patch handles this method, the patch's DigParams object is returned
                // instead of the one built below.
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 809, new Class[0], DigParams.class);
                if (result.isSupported) {
                    return (DigParams) result.result;
                }

                // A new DigParams is filled on every call, so each request gets the current token,
                // user agent and session id rather than values from startup.
                DigParams digParams = new DigParams();
                digParams.setUdid(DeviceUtil.getDeviceID(MyApplication.getApp()));
                digParams.setUuid(DeviceUtil.getUUID(MyApplication.getApp()));
                digParams.setSsid(SessionLifeCallback.SESSION_ID);
                digParams.setToken(LoginManager.getInstance().getToken());
                digParams.setUserAgent(LoginManager.getInstance().getUserAgent());
                digParams.setPkgName(MyApplication.getApp().getPackageName());
                return digParams;
            }

            @Override
            public HashMap<String, String> getDigDefaultMap() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 810, new Class[0], HashMap.class);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }

                HashMap<String, String> events = new HashMap<String, String>();
                // The map holds three entries: the ucid from LoginManager, the current session id
                // and a fixed product id string.
                events.put("ucid", LoginManager.getInstance().getUcid());
                events.put("ssid", SessionLifeCallback.SESSION_ID);
                events.put("pid", "YOUR_PRODUCT_ID");
                return events;
            }

            @Override
            public String getInnerVersion() {
                return AppConfig.appVersion;
            }

            @Override
            public String getAppKey() {
                // The app key is a fixed string, unlike the other values here, which are read at
                // call time.
                return "YOUR_APP_KEY";
            }
        });
    }
}
