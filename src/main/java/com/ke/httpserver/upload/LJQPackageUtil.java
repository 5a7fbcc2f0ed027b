/*
 * Keeps two process-wide values: the app package name, taken from a Context's ApplicationInfo, and
 * an optional BuildConfig class path. Each is set once by the first setPackageName call that
 * supplies a non-empty value and is never overwritten afterwards. The getters log a hint and
 * return an empty string until a setter has run.
 */
package com.ke.httpserver.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;

public class LJQPackageUtil {

    private static String mPackageName;//应用包名
    private static String mBuildConfigClassPath;//安卓工程中BuildConfig路径

    public static String getAppPackageName() {
        if (TextUtils.isEmpty(mPackageName)) {
            LJQTools.i("Please invoke LJQPackageUtil.setPackageName(packageName) first.");
            return "";
        }
        return mPackageName;
    }

    public static String getBuildConfigClassPath() {
        if (TextUtils.isEmpty(mBuildConfigClassPath)) {
            LJQTools.i("Please invoke LJQPackageUtil.setPackageName(packageName, mBuildConfigClassPath) first.");
            return "";
        }
        return mBuildConfigClassPath;
    }

    public static void setPackageName(Context context) {
        setPackageName(context, null);
    }

    /**
     * The build-config path is stored before the early return below, so a later call can still
     * supply it after the package name has already been set, as long as no path was stored
     * earlier.
     */
    public static void setPackageName(Context context, String buildConfigClassPath) {
        if (!TextUtils.isEmpty(buildConfigClassPath) && TextUtils.isEmpty(mBuildConfigClassPath)) {
            mBuildConfigClassPath = buildConfigClassPath;
        }

        // Later calls never replace a package name that is already set, even with a different
        // context.
        if (!TextUtils.isEmpty(mPackageName)) {
            return;
        }
        if (context == null) {
            LJQTools.i("Application.context is null.");
            return;
        }

        if (context.getApplicationInfo() != null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // An empty packageName leaves the field unset, so a later call may try again.
            if (!TextUtils.isEmpty(applicationInfo.packageName)) {
                mPackageName = applicationInfo.packageName;
            }
        } else {
            LJQTools.i("Context.package name is null.");
        }
    }
}
