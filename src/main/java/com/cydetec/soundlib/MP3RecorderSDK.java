/*
 * Process-wide recorder settings kept in static fields. Until init runs, getContext returns null
 * and isDebug returns false.
 */
package com.cydetec.soundlib;

import android.content.Context;

/**
 * Global setup of the MP3 recorder.
 */
public class MP3RecorderSDK {
    private static Context sContext;
    private static boolean sDebug;

    public static void init(Context context, boolean isDebug) {
        // Only the application context is kept, so no Activity is held by a static field.
        sContext = context == null ? null : context.getApplicationContext();
        sDebug = isDebug;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
