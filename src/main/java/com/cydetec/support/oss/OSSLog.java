/*
 * Writes messages to the Android debug log under one fixed tag, but only after debugEnable(true).
 * Each message is converted with toString, and a null message is logged as the text null.
 */
package com.cydetec.support.oss;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OSSLog {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "OSS_Android";

    private static boolean isDebug=false;

    public static void debugEnable(boolean debug) {
        isDebug = debug;
    }

    public static void d(Object msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 15404, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isDebug) {
            Log.d(TAG, msg == null ? "null" : msg.toString());
        }
    }
}
