/*
 * Gives device identifiers and screen size. getDeviceID and getUUID each look first in a static
 * field, then in the app's private preferences, and only when both are empty make a new value,
 * store it and remember it. That way later calls, in this start and later ones, return the same
 * string. The other getters read platform services directly and turn nulls or exceptions into an
 * empty string.
 */
package com.cydetec.common.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.NetworkUtil;

import java.util.UUID;

/**
 * Device identity and screen size. The device id and the UUID are made once and kept in the
 * app's preferences, so they stay the same across starts.
 */
public class DeviceUtil {
    private static final String PREF_NAME = "common_device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_UUID = "uuid";

    private static String sDeviceId;
    private static String sUuid;

    private DeviceUtil() {
        throw new IllegalStateException("No instance");
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context when there is one, so the same preferences are reached
        // whatever Context the caller passes.
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Stable device id: MD5 of the Android id, or a random id when there is none. */
    public static synchronized String getDeviceID(Context context) {
        // The class-level lock stops two first calls from each making and storing a different
        // random id. A null context returns "" without caching, so a later call with a context
        // still resolves the real id.
        if (sDeviceId != null) {
            return sDeviceId;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            String androidId = getAndroidID(context);
            // Both branches give 32 lower-case hex characters. It is the MD5 of the Android id, or
            // a UUID with its dashes removed when the Android id is empty or equals the one fixed
            // value compared here.
            id = TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)
                    ? UUID.randomUUID().toString().replace("-", "")
                    : HashUtil.md5(androidId);
            // apply writes to disk in the background, while the static field makes the new id
            // visible at once.
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        sDeviceId = id;
        return id;
    }

    /** Random UUID made on first use and kept afterwards. */
    public static synchronized String getUUID(Context context) {
        if (sUuid != null) {
            return sUuid;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences sp = prefs(context);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            // Unlike the device id, this keeps the dashes (36 characters) and does not depend on
            // the Android id.
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        sUuid = uuid;
        return uuid;
    }

    public static String getAndroidID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** IMEI when the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; without it, the SecurityException is
            // caught and "" is returned.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            String mac = NetworkUtil.getMacAddress(context);
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
