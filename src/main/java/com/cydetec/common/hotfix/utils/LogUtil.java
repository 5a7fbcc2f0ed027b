/*
 * Wraps android.util.Log so that messages reach logcat only while the hotfix SDK's dependency
 * reports debug mode. Every logging method first lets a patch in changeQuickRedirect take over,
 * then asks isDebug on each call, so a change of the dependency's flag applies at once. The format
 * argument is passed to Log unchanged, with no formatting applied.
 */
package com.cydetec.common.hotfix.utils;

import android.util.Log;

import com.cydetec.common.hotfix.LJHotFixSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LogUtil {
    /**
     * Read by every PatchProxy.proxy call in this class; when a patch here supports a method, that
     * method returns the patch's result or simply returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LogUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    /**
     * Not cached: each call reads the dependency from LJHotFixSdk, so the SDK must hold a
     * dependency before anything is logged.
     */
    public static boolean isDebug() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4633, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return LJHotFixSdk.getDependency().isDebug();
    }

    /**
     * Debug level; nothing is written while isDebug is false.
     */
    public static void d(String tag, String format) {
        if (PatchProxy.proxy(new Object[]{tag, format}, null, changeQuickRedirect, true, 4634, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.d(tag, format);
        }
    }

    /**
     * Same as above, with the throwable passed on to Log.
     */
    public static void d(String tag, String format, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, format, tr}, null, changeQuickRedirect, true, 4635, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.d(tag, format, tr);
        }
    }

    /**
     * Verbose level; like every method here, it writes nothing unless isDebug is true.
     */
    public static void v(String tag, String format) {
        if (PatchProxy.proxy(new Object[]{tag, format}, null, changeQuickRedirect, true, 4636, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.v(tag, format);
        }
    }

    /**
     * Verbose level with a throwable.
     */
    public static void v(String tag, String format, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, format, tr}, null, changeQuickRedirect, true, 4637, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.v(tag, format, tr);
        }
    }

    /**
     * Info level.
     */
    public static void i(String tag, String format) {
        if (PatchProxy.proxy(new Object[]{tag, format}, null, changeQuickRedirect, true, 4638, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.i(tag, format);
        }
    }

    /**
     * Info level with a throwable.
     */
    public static void i(String tag, String format, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, format, tr}, null, changeQuickRedirect, true, 4639, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.i(tag, format, tr);
        }
    }

    /**
     * Warning level, still gated on isDebug.
     */
    public static void w(String tag, String format) {
        if (PatchProxy.proxy(new Object[]{tag, format}, null, changeQuickRedirect, true, 4640, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.w(tag, format);
        }
    }

    /**
     * Warning level with a throwable.
     */
    public static void w(String tag, String format, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, format, tr}, null, changeQuickRedirect, true, 4641, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.w(tag, format, tr);
        }
    }

    /**
     * Error level; errors are also dropped while isDebug is false.
     */
    public static void e(String tag, String format) {
        if (PatchProxy.proxy(new Object[]{tag, format}, null, changeQuickRedirect, true, 4642, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.e(tag, format);
        }
    }

    /**
     * Error level with a throwable.
     */
    public static void e(String tag, String format, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, format, tr}, null, changeQuickRedirect, true, 4643, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            Log.e(tag, format, tr);
        }
    }
}
