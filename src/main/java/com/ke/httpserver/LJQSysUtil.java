/*
 * Static getters of device and app facts for the report SDK. Most read android.os.Build or the
 * PackageManager and return an empty string instead of throwing when a lookup fails. The version
 * getters use LJQUploadUtils.getAppContext, not a Context passed in.
 */
package com.ke.httpserver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * System and app facts used by the report SDK.
 */
public class LJQSysUtil {
    private LJQSysUtil() {
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * True only with a non-null context and a non-null permission that the calling process or this
     * app holds.
     */
    public static boolean checkPermissions(Context context, String permission) {
        return context != null && permission != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** Marketing name of the device: manufacturer and model. */
    public static String getMarketName(Context context) {
        // The context is not used; e.g. manufacturer "A" and model "B" give "A B".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSysCountry() {
        return Locale.getDefault().getCountry();
    }

    /** Build display id of the ROM. */
    public static String getRomID(Context context) {
        return Build.DISPLAY;
    }

    public static String getCpuArchitecture() {
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI; an empty array yields
        // an empty string.
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shared by both version getters; returns null when getting the app context or the package
     * info throws, and both getters then report an empty string.
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = com.ke.httpserver.upload.LJQUploadUtils.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** versionName of the app. */
    public static String getReleaseVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of the app. */
    @SuppressWarnings("deprecation")
    public static String getBuildVersion() {
        PackageInfo info = packageInfo();
        // versionCode is an int, so it is turned into text, e.g. 42 gives "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = context.getApplicationInfo();
            CharSequence label = pm.getApplicationLabel(ai);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
