/*
 * Caches one wrapper per preferences file name in a static map, so repeated getInstance calls with
 * the same name share one SharedPreferences. Every save goes through edit().apply(), which updates
 * memory at once and writes to disk in the background; reads go straight to SharedPreferences.
 * ContextHolder must already hold the app context when getInstance first sees a new name.
 */
package com.cydetec.sdk.chatui.component.option;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.sdk.chatui.init.ContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Named SharedPreferences store, one instance per name (getInstance() gives the default store).
 */
public class SPManager {
    /**
     * Only touched inside the synchronized getInstance(String), and never cleared, so each name's
     * instance lasts for the whole process.
     */
    private static final Map<String, SPManager> sInstances = new HashMap<>();
    private final SharedPreferences mSp;

    /** The shared default store of the chat UI. */
    public static SPManager getInstance() {
        return getInstance("chatui_sp");
    }

    /**
     * synchronized so two threads that ask for a new name at the same time cannot create two
     * wrappers for it.
     */
    public static synchronized SPManager getInstance(String name) {
        SPManager manager = sInstances.get(name);
        if (manager == null) {
            manager = new SPManager(name);
            sInstances.put(name, manager);
        }
        return manager;
    }

    private SPManager(String name) {
        // Uses the application context, so the cached instance keeps no activity alive.
        mSp = ContextHolder.appContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    /** 0 when unset. */
    public float getFloat(String key) {
        return mSp.getFloat(key, 0f);
    }

    public void save(String key, boolean value) {
        // apply reports no failure; a read right after it already sees the new value.
        mSp.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void save(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void save(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void save(String key, float value) {
        mSp.edit().putFloat(key, value).apply();
    }
}
