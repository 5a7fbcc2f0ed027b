/*
 * Process-wide singleton holding the push SDK's preferences file and the context given to init.
 * Reads return null and writes are dropped until init has run.
 */
package com.cydetec.sdk.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's own preferences (subscribed account and channel), and its application context.
 */
public class SpManager {
    private static final SpManager INSTANCE = new SpManager();
    private SharedPreferences mSp;
    private Context mContext;

    public static SpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the context exactly as given, and opens the private "cydetec_push" preferences file.
     */
    public void init(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences("cydetec_push", Context.MODE_PRIVATE);
    }

    /** Application context given to init. */
    public Context getContext() {
        return mContext;
    }

    public String getString(String key) {
        // Returns null both before init and for a missing key.
        return mSp == null ? null : mSp.getString(key, null);
    }

    public void putString(String key, String value) {
        if (mSp != null) {
            // apply() writes to disk asynchronously; later reads in this process already see the
            // new value.
            mSp.edit().putString(key, value).apply();
        }
    }

    public void remove(String key) {
        if (mSp != null) {
            mSp.edit().remove(key).apply();
        }
    }
}
