/*
 * Wires up reporting: the dig config, the upload utility, gateway signing keys, crash reporting
 * and traffic statistics. ReportConfigApi supplies device and session ids to both the dig
 * dependency manager and the upload utility. Its getters read the ids each time they are asked,
 * and it keeps no fields. The upload, crash and traffic steps take the application from
 * MyApplication.getApp() and the debug flag from AppConfig.isDebug.
 */
package com.ke.libcore.base.init;

import android.content.Context;

import com.ke.crashly.LJCrashReport;
import com.ke.httpserver.LJQDigDependencyManager;
import com.ke.httpserver.gateway.LJGatewayAuthUtils;
import com.ke.httpserver.gateway.LJGatewayConfigApi;
import com.ke.httpserver.upload.LJQConfigApi;
import com.ke.httpserver.upload.LJQPackageUtil;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.config.AppConfig;
import com.ke.trafficstats.LJTrafficStats;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ReportInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initDigConfig() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This instance is separate from the one given to LJQUploadUtils; both return the same
        // values because ReportConfigApi keeps no state.
        LJQDigDependencyManager.setConfigApi(new ReportInitializer.ReportConfigApi());
    }

    public static void initReporting() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Upload is initialized first, then the gateway keys are set, and crash reporting and
        // traffic stats follow.
        LJQUploadUtils.init(MyApplication.getApp(), true, AppConfig.isDebug, new ReportInitializer.ReportConfigApi());
        // The API gateway's key pair, with which log salvage and pre-upload requests are signed.
        LJGatewayAuthUtils.setGatewayConfigApi(new LJGatewayConfigApi() {
            @Override
            public String getAccessKeyId() {
                return "YOUR_GATEWAY_ACCESS_KEY_ID";
            }

            @Override
            public String getAccessKeySecret() {
                return "YOUR_GATEWAY_ACCESS_KEY_SECRET";
            }
        });
        LJCrashReport.init(MyApplication.getApp(), AppConfig.isDebug);
        // Traffic stats get the same pair of flags as the upload utility: a fixed true and the
        // debug flag.
        LJTrafficStats.init(MyApplication.getApp(), true, AppConfig.isDebug);
    }

    public static void setPackageName(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 805, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The package name registered is the given context's own; context must be non-null because
        // getPackageName is called on it.
        LJQPackageUtil.setPackageName(context, context.getPackageName());
    }

    /**
     * Adapter giving the upload and dig code the device id, UUID and session id; getSsid has no
     * patch hook and returns the shared static session id directly.
     */
    public static class ReportConfigApi implements LJQConfigApi {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getUdid() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 806, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }

            return DeviceUtil.getDeviceID(MyApplication.getApp());
        }

        @Override
        public String getUuid() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 807, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }

            return DeviceUtil.getUUID(MyApplication.getApp());
        }

        @Override
        public String getSsid() {
            return SessionLifeCallback.SESSION_ID;
        }
    }
}
