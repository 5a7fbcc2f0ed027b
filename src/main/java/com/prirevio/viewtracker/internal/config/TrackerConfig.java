/*
 * Holds process-wide static settings read by the view tracker, such as the master switch, the
 * required visible ratio, batch size and debug logging. The event name and version getters return
 * the private custom value when it is non-empty and fall back to the public default otherwise, so
 * the defaults can be read or changed without disturbing a custom override.
 */
package com.prirevio.viewtracker.internal.config;

import android.content.Context;
import android.text.TextUtils;

public class TrackerConfig {
    /**
     * application context
     */
    public static Context context;

    /**
     * 过期时间，单位ms
     */
    public static int expireIntervalMs = 1000 * 60 * 60;
    public static int retryCount;
    /**
     * 总开关
     */
    public static boolean enableTracking = true;
    /**
     * 认为view处于可见的比例
     */
    public static double visibleRatio = 0.8;
    /**
     * debug 标识
     */
    public static boolean debugEnabled = true;

    // 一次批量发送的最大大小
    public static int batchSize = 100;

    // 曝光事件名
    public static String exposeEventName = "AllTrackExpo";

    public static String defaultVersion = "14";

    // 自定义曝光事件名，优先于exposeEventName
    private static String customExposeEventName;
    // 自定义version值，优先于defaultVersion
    private static String customVersion;

    /**
     * 获取曝光事件名
     */
    public static String getExposeEventName() {
        return TextUtils.isEmpty(customExposeEventName) ? exposeEventName : customExposeEventName;
    }

    /**
     * 获取version值
     */
    public static String getVersion() {
        return TextUtils.isEmpty(customVersion) ? defaultVersion : customVersion;
    }


}
