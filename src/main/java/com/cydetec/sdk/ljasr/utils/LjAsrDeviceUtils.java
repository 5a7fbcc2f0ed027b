package com.cydetec.sdk.ljasr.utils;

import android.os.Build;

/**
 * 运行时设备常用信息
 */
public class LjAsrDeviceUtils {
    /**
     * android 系统版本号
     * eg. 7.1.2
     *
     * @return String
     */
    public static String getSysVersion() {
        String sysVersion = "";
        // Any Throwable while reading the release string leaves the empty default.
        try {
            sysVersion = Build.VERSION.RELEASE;
        } catch (Throwable e) {
        }
        return sysVersion;
    }

    /**
     * 获取设备型号
     * eg. HUAWEI LYA-AL10
     *
     * @return String
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取ljasr的版本号
     *
     * @return String
     */
    public static String getAsrSdkVersion() {
        // Fixed string, not read from build metadata.
        return "1.1.0";
    }

}
