/*
 * Each non-null context replaces the stored one with its application context, or with itself when
 * that is null; appContext returns null before any init.
 */
package com.cydetec.common.utils;

import android.content.Context;

/**
 * Holds the application context; set by CommonSdk.init.
 */
public final class ContextHolder {
    private static Context sAppContext;

    private ContextHolder() {
    }

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sAppContext = app != null ? app : context;
        }
    }

    public static Context appContext() {
        return sAppContext;
    }
}
