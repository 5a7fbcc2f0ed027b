/*
 * Reads the app's versionName from the package manager and, unless a patch intervenes, always
 * returns a string and never null.
 */
package com.ke.libcore.core.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * App版本信息的一些工具
 *
 */
public class AppVersionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1635, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return "";
        }
        // Starts as the empty string, so a lookup failure caught below also ends in an empty
        // result.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // A null or zero-length version name from the package info is reported as empty.
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
        }
        return versionName;
    }
}
