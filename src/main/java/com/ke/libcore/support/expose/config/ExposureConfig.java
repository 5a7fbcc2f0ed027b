/*
 * Holds process-wide exposure settings as mutable static fields; ExposureDispatcher reads debug
 * directly on every dispatch.
 */
package com.ke.libcore.support.expose.config;

public class ExposureConfig {
    public static int maxCount = 100;
    public static boolean enabled = true;
    /**
     * 默认一小时 = 60*60*1000
     */
    public static int cacheDuration = 60 * 60 * 1000;
    public static double sampleRate = 1.0;
    /**
     * debug日志开关。
     */
    public static boolean debug = false;
}
