/*
 * Detects the ROM by reading system properties through reflection, so the right vendor push
 * channel can be chosen.
 */
package com.cydetec.sdk.push.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone maker's ROM, to pick the vendor push channel.
 */
public class RomUtil {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isVivo() {
        // The manufacturer name is a second test, for devices where the vivo property is empty.
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version")) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection. Any failure returns
     * null, which the checks above read as "not this ROM".
     */
    private static String getProp(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Throwable t) {
            return null;
        }
    }
}
