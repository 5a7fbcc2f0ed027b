/*
 * Init stores, in a static field, the application context reached through the given context rather
 * than that context itself.
 */
package com.ke.libcore.support.abtest;

import android.content.Context;

/**
 * Entry point of A/B experiments. No experiment service is configured in this build, so init
 * only keeps the application context and every experiment reads as its default group.
 */
public class ABTestHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
