/*
 * Builds identifying strings for the IM SDK: a fixed SDK version, and a user-agent line that joins
 * the host app's package and version name, that SDK version, the Android release, and the
 * URL-encoded device brand and model.
 */
package com.cydetec.sdk.im.util;

import android.content.Context;
import android.os.Build;

import com.cydetec.common.utils.system.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getIMSDKVersion() {
        return "3.15.0";
    }

    public static String getIMSDKUserAgent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14605,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Result shape, for example with package a.b, version 1.2, Android 13, brand X and model
        // "Y Z": a.b/1.2/3.15.0 (Android 13;X Y+Z), because URLEncoder turns spaces into plus
        // signs.
        String packageName = context.getPackageName();
        String brand = "";
        String model = "";
        // Every Java platform must support UTF-8, so the catch path, which would leave the values
        // as empty strings, is not expected to run.
        try {
            brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String versionName = AppUtil.getVersionName(context);
        String sdkVersion = getIMSDKVersion();
        return packageName + "/" + versionName + "/" + sdkVersion
                + " (Android " + Build.VERSION.RELEASE + ";" + brand
                + " " + model + ")";
    }
}
