/*
 * Stores and reads string values in a private SharedPreferences file with a fixed name, opened
 * from the given Context on each call.
 */
package com.belbetra.facedetection.basicnetwork.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装SharedPreferences，方便使用
 */
public class PreferenceStore {

    private static String TAG = "PushSharePreference";

    private String prefsName = "YueSuoPing";
    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public void putString(String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks the calling thread, and its boolean
        // result is discarded.
        editor.commit();
    }

    public String loadString(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns null when the key was never stored.
        return sharedPreferences.getString(key, null);
    }
}
