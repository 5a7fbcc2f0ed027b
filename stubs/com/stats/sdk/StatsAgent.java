// Stand-in for the in-house statistics SDK (com.stats.sdk, not served). This build has no stats
// backend: warmUp/init/register only record their arguments.
package com.stats.sdk;

import android.content.Context;

import com.stats.sdk.api.callback.base.StatsCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsAgent {
    private static Context sContext;
    private static final List<StatsCallback> sCallbacks = new CopyOnWriteArrayList<>();

    public static void warmUp() {
    }

    public static void init(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static void register(StatsCallback callback) {
        if (callback != null) {
            sCallbacks.add(callback);
        }
    }
}
