/*
 * Stores app-wide base-library settings in a private SharedPreferences file, opened through the
 * EngineApplication instance, which must exist before any call.
 */
package com.ke.libcore.core.store.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ke.libcore.EngineApplication;

/**
 * App-wide preferences of the base library.
 */
public class AppPrefs {
    private static final String NAME = "libcore_app_prefs";
    private static final String KEY_UPDATE_STRATEGY = "update_strategy";

    private static SharedPreferences sp() {
        return EngineApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * JSON of the last update prompt the user dismissed (id and click time), or null.
     */
    public static String getUpdateStrategy() {
        return sp().getString(KEY_UPDATE_STRATEGY, null);
    }

    public static void setUpdateStrategy(String json) {
        // apply writes to disk in the background. Passing null removes the key, so the next read
        // returns null.
        sp().edit().putString(KEY_UPDATE_STRATEGY, json).apply();
    }
}
