/*
 * Debug-gated wrappers around android.util.Log. Each method writes only while the static isDebug
 * flag is true; it starts false and is set through enable, and it is shared by all callers in the
 * process. error(String) logs under the app tag read from AppConfig, and e and the two-argument
 * error forward to errorTagged.
 */
package com.ke.libcore.core.util;

import android.util.Log;

import com.ke.libcore.core.appconfig.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once, when LogUtils is first loaded; a later change of the app tag is not seen here.
     */
    private static String DEFAULT_TAG = AppConfig.getCurrentAppTag();
    /**
     * Public, so code can also set it directly without calling enable.
     */
    public static boolean isDebug = false;

    public static void enable(boolean enable) {
        isDebug = enable;
    }

    public static void info(String tag, String info) {
        if (PatchProxy.proxy(new Object[]{tag, info}, (Object) null, changeQuickRedirect, true, 1705, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (isDebug) {
            Log.i(tag, info);
        }
    }

    public static void debug(String tag, String info) {
        if (PatchProxy.proxy(new Object[]{tag, info}, (Object) null, changeQuickRedirect, true, 1706, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (isDebug) {
            Log.d(tag, info);
        }
    }

    public static void error(String info) {
        if (PatchProxy.proxy(new Object[]{info}, (Object) null, changeQuickRedirect, true, 1707, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else if (isDebug) {
            Log.e(DEFAULT_TAG, info);
        }
    }

    public static void errorTagged(String tag, String info) {
        if (PatchProxy.proxy(new Object[]{tag, info}, (Object) null, changeQuickRedirect, true, 1708, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (isDebug) {
            Log.e(tag, info);
        }
    }

    /**
     * e and error(tag, info) only forward, so the patch check runs once, inside errorTagged.
     */
    public static void e(String tag, String info) {
        errorTagged(tag, info);
    }

    public static void error(String tag, String info) {
        errorTagged(tag, info);
    }

    public static void warn(String tag, String info) {
        if (PatchProxy.proxy(new Object[]{tag, info}, (Object) null, changeQuickRedirect, true, 1709, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (isDebug) {
            Log.w(tag, info);
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }
}
