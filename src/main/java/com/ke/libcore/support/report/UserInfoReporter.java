/*
 * Records device and user details as extra fields on LJCrashReport crash reports: whether the
 * device is rooted, the device id and the login state. When logged in, it also records the ucid, a
 * masked token and, on phone-route apps, a masked phone. Each value is read fresh from RootUtils,
 * DeviceUtil or router calls on the current app schema.
 */
package com.ke.libcore.support.report;

import android.text.TextUtils;

import com.ke.crashly.LJCrashReport;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.RootUtils;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserInfoReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportUserInfo() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2846, new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        LJCrashReport.putUserAdditionInfo("phone_jailbroken", RootUtils.isDeviceRooted() ? "true" : "false");
        LogUtils.error("设备是否root？ === " + RootUtils.isDeviceRooted());
        LJCrashReport.putUserAdditionInfo("cydetec_udid", DeviceUtil.getDeviceID(EngineApplication.getInstance()));
        boolean isLogin = !TextUtils.isEmpty(String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/gettoken").call()));
        if (isLogin) {
            if (AppConfig.isPhoneRouteApp()) {
                // The phone route uses a fixed scheme rather than the current app schema, and is
                // queried only when AppConfig.isPhoneRouteApp() holds.
                LJCrashReport.putUserAdditionInfo("user_phone", redact(Router.create("beikejinggong://method/getphone").call()));
            }
            LJCrashReport.putUserAdditionInfo("user_login", "true");
            // String.valueOf turns a null ucid result into the text "null" rather than leaving the
            // field empty.
            LJCrashReport.putUserAdditionInfo("cydetec_ucid", String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/getucid").call()));
            LJCrashReport.putUserAdditionInfo("cydetec_token", redact(Router.create(AppConfig.getCurrentSchemaFull() + "method/gettoken").call()));
        } else {
            LJCrashReport.putUserAdditionInfo("user_login", "false");
        }
    }

    /**
     * Masks a value so its real text is never stored: any non-null object becomes "***" and null
     * becomes "null", which still shows whether a value was present.
     */
    private static String redact(Object value) {
        return value == null ? "null" : "***";
    }
}
