/*
 * Wraps android.util.Log; each debug method passes its message through String.valueOf, so a null
 * message prints as "null" instead of failing.
 */
package com.cydetec.router2.util;

import android.util.Log;

/**
 * Router logging. Debug output (i/w/e) is printed only after Router.setDebuggable(true);
 * release_w always prints.
 */
public class LogUtil {
    private static final String TAG = "Router";
    /**
     * Off until setDebug(true), so before that only release_w prints.
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        // Uses the shared "Router" tag.
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * Warning printed in release builds too; the parts are joined with spaces.
     */
    public static void release_w(Throwable tr, String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // A space goes before every part but the first, e.g. ("id", 3, null) gives "id 3
                // null", since StringBuilder appends null as "null".
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        // With a Throwable the stack trace is printed as well.
        if (tr != null) {
            Log.w(tag, sb.toString(), tr);
        } else {
            Log.w(tag, sb.toString());
        }
    }
}
