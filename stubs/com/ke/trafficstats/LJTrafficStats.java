/*
 * Stand-in for the in-house traffic statistics SDK (com.ke.trafficstats), which no registry serves.
 * Only the call the app makes is here: init records its settings; nothing is measured or uploaded.
 */
package com.ke.trafficstats;

import android.content.Context;

public class LJTrafficStats {
    private static Context sContext;
    private static boolean sEnabled;
    private static boolean sDebug;

    public static void init(Context context, boolean enabled, boolean debug) {
        sContext = context == null ? null : context.getApplicationContext();
        sEnabled = enabled;
        sDebug = debug;
    }
}
