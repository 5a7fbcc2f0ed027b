/*
 * Gives callers one shared object that reads the app's display label from the package manager
 * through the application-wide context, so callers need no context of their own.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ke.libcore.EngineApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 获取应用的一些信息
 *
 */
public class AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = AppInfo.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AppInfo instance = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * 获取应用的名称
     */
    public String getAppName() {
        // When a Robust patch is registered for this method, the patch's result is returned in
        // place of the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1641, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            Context context = EngineApplication.getInstance();
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws if the package cannot be found; any failure here is logged
            // and ends in the null return below.
            String appName = packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
