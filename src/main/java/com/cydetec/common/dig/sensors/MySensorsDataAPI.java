/*
 * Keeps the user identity of statistics events in a private SharedPreferences file: a login id
 * written by login and removed by logout, and the date isFirstDay first ran. The distinct id comes
 * from DeviceUtil.getUUID instead. Every method gets its context from ContextHolder, so without
 * one reads give false, null or "" and writes are dropped.
 */
package com.cydetec.common.dig.sensors;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.device.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * User identity of the statistics events: the login id once the user logged in, the anonymous
 * distinct id (the device UUID) before, and whether today is the first day the app ran.
 */
public class MySensorsDataAPI {
    private static final String PREF_NAME = "lj_dig_sensors";
    private static final String KEY_FIRST_DAY = "first_day";
    private static final String KEY_LOGIN_ID = "login_id";

    private static final MySensorsDataAPI INSTANCE = new MySensorsDataAPI();

    private MySensorsDataAPI() {
    }

    public static MySensorsDataAPI getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = ContextHolder.appContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // A new formatter per call, because SimpleDateFormat isn't thread-safe. Locale.US keeps
        // the digits ASCII, and the day follows the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** True on the calendar day of the first run. */
    public boolean isFirstDay() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return false;
        }
        String firstDay = sp.getString(KEY_FIRST_DAY, null);
        // The first call ever stores today's date, so the "first day" is the day isFirstDay first
        // ran with a context.
        if (firstDay == null) {
            firstDay = today();
            sp.edit().putString(KEY_FIRST_DAY, firstDay).apply();
        }
        // Compares the two date strings, so from the next local calendar day on this returns false
        // for good.
        return firstDay.equals(today());
    }

    public String getLoginId() {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(KEY_LOGIN_ID, null);
    }

    public void login(String loginId) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // an immediate getLoginId already sees it.
            sp.edit().putString(KEY_LOGIN_ID, loginId).apply();
        }
    }

    public void logout() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(KEY_LOGIN_ID).apply();
        }
    }

    public String getDistinctId() {
        Context context = ContextHolder.appContext();
        return context == null ? "" : DeviceUtil.getUUID(context);
    }
}
