/*
 * Holds global settings: a version string fixed at class load, e.g. "16-2-42" for version code 42,
 * and the debug flag.
 */
package com.ke.libcore.base.support.config;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.core.util.DeviceUtils;

public class AppConfig {
    public static final String appVersion = "16-2-" + DeviceUtils.getVersionCode(MyApplication.getApp());

    /**
     * 调试开关
     */
    public static boolean isDebug;
}
