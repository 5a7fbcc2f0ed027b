/*
 * Reads and writes single String, int, long, float and boolean values in Android
 * SharedPreferences. Every accessor resolves its store through getSharedPreferences: a null
 * prefName selects the default preferences, and any other name selects a private file with that
 * name. Writers open an editor, store one key and return the result of commit. They return false
 * when the context is null or anything is thrown. Readers return the caller's default when the
 * context is null or the key is absent. Each method first consults PatchProxy and returns its
 * result when the call is reported as supported.
 */
package com.cydetec.common.utils.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PreferencesUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here keeps the class static-only, even for reflective construction.
     */
    private PreferencesUtil() {
        throw new IllegalStateException("Do not need instantiate!");
    }

    /**
     * commit writes synchronously and reports whether the write succeeded, so the returned boolean
     * covers this one write; a null value makes the editor remove the key.
     */
    public static boolean putString(final Context context, final String key, final String value, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, value, prefName}, null, changeQuickRedirect, true, 5160, new Class[]{Context.class, String.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (context == null) {
            return false;
        }
        // Any failure here is printed and turned into false, including a runtime exception thrown
        // while opening the store.
        try {
            final SharedPreferences.Editor edit = getSharedPreferences(context, prefName).edit();
            edit.putString(key, value);
            return edit.commit();
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * This method has no null check on context, unlike the public getters and setters. For
     * example, a null prefName gives the default preferences, while "settings" gives a private
     * file named settings, so the same key in each holds a separate value.
     */
    public static SharedPreferences getSharedPreferences(final Context context, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, prefName}, null, PreferencesUtil.changeQuickRedirect, true, 5161, new Class[]{Context.class, String.class}, SharedPreferences.class);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        if (prefName == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Readers have no try block, so a read failure propagates; SharedPreferences throws
     * ClassCastException when the key holds another type, such as an int read here as a String.
     */
    public static String getString(final Context context, final String key, final String defValue, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, defValue, prefName}, null, changeQuickRedirect, true, 5162, new Class[]{Context.class, String.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context, prefName).getString(key, defValue);
    }

    /**
     * Same flow as putString: a null context gives false, otherwise one putInt followed by commit.
     */
    public static boolean putInt(final Context context, final String key, final int value, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Integer(value), prefName}, null, changeQuickRedirect, true, 5163, new Class[]{Context.class, String.class, Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (context == null) {
            return false;
        }
        try {
            final SharedPreferences.Editor edit = getSharedPreferences(context, prefName).edit();
            edit.putInt(key, value);
            return edit.commit();
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * A missing key yields defValue; for example, getInt(ctx, "count", 0, null) returns 0 until
     * putInt has stored a count in the default preferences.
     */
    public static int getInt(final Context context, final String key, final int defValue, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Integer(defValue), prefName}, null, changeQuickRedirect, true, 5164, new Class[]{Context.class, String.class, Integer.TYPE, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context, prefName).getInt(key, defValue);
    }

    /**
     * The store keeps long and int values apart, so a value written here must be read back with
     * getLong, not getInt.
     */
    public static boolean putLong(final Context context, final String key, final long value, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Long(value), prefName}, null, changeQuickRedirect, true, 5165, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (context == null) {
            return false;
        }
        try {
            final SharedPreferences.Editor edit = getSharedPreferences(context, prefName).edit();
            edit.putLong(key, value);
            return edit.commit();
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Returns defValue for a null context or a missing key.
     */
    public static long getLong(final Context context, final String key, final long defValue, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Long(defValue), prefName}, null, changeQuickRedirect, true, 5166, new Class[]{Context.class, String.class, Long.TYPE, String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context, prefName).getLong(key, defValue);
    }

    /**
     * Writes one float through commit; a null context or any thrown failure gives false.
     */
    public static boolean putFloat(final Context context, final String key, final float value, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Float(value), prefName}, null, changeQuickRedirect, true, 5167, new Class[]{Context.class, String.class, Float.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (context == null) {
            return false;
        }
        try {
            final SharedPreferences.Editor edit = getSharedPreferences(context, prefName).edit();
            edit.putFloat(key, value);
            return edit.commit();
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Reads what putFloat stored under the same key and prefName, or defValue when it is absent or
     * the context is null.
     */
    public static float getFloat(final Context context, final String key, final float defValue, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Float(defValue), prefName}, null, changeQuickRedirect, true, 5168, new Class[]{Context.class, String.class, Float.TYPE, String.class}, Float.TYPE);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context, prefName).getFloat(key, defValue);
    }

    /**
     * Like the other writers, this returns commit's result, so false means the value may not have
     * been stored.
     */
    public static boolean putBoolean(final Context context, final String key, final boolean value, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Byte(value ? (byte) 1 : (byte) 0), prefName}, null, changeQuickRedirect, true, 5169, new Class[]{Context.class, String.class, Boolean.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (context == null) {
            return false;
        }
        try {
            final SharedPreferences.Editor edit = getSharedPreferences(context, prefName).edit();
            edit.putBoolean(key, value);
            return edit.commit();
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Falls back to defValue when the context is null or the key was never written to this store.
     */
    public static boolean getBoolean(final Context context, final String key, final boolean defValue, final String prefName) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, new Byte(defValue ? (byte) 1 : (byte) 0), prefName}, null, changeQuickRedirect, true, 5170, new Class[]{Context.class, String.class, Boolean.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (context == null) {
            return defValue;
        }
        return getSharedPreferences(context, prefName).getBoolean(key, defValue);
    }
}
