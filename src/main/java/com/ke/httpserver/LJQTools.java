/*
 * Static helpers for the report SDK: a global switch read by i and w, message formatting shared by
 * every log method, empty checks for collections, maps and text, a null guard, and an MD5 hex
 * digest.
 */
package com.ke.httpserver;

import android.util.Log;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Log and small helpers of the report SDK. i/w print only while logging is open (debug builds);
 * release_e always prints. Messages with arguments are formatted with String.format.
 */
public class LJQTools {
    private static final String TAG = "LJQ";
    /**
     * Volatile so a change from setOpenLog is seen at once by every logging thread; false until it
     * is set.
     */
    private static volatile boolean sOpenLog;

    private LJQTools() {
    }

    public static boolean isOpenLog() {
        return sOpenLog;
    }

    public static void setOpenLog(boolean openLog) {
        sOpenLog = openLog;
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message is printed as it is, so a literal '%' in it is never read
        // as a format code.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (Exception e) {
            // When the format string does not match its arguments, the raw message is logged
            // instead of the log call throwing.
            return msg;
        }
    }

    public static void i(String msg, Object... args) {
        if (sOpenLog) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        if (sOpenLog) {
            Log.w(TAG, format(msg, args));
        }
    }

    public static void release_e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static <T> T requireParamNonNull(T param) {
        if (param == null) {
            throw new IllegalArgumentException("param must not be null");
        }
        return param;
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" on failure. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps each byte in 0..255, so byte -1 becomes "ff" and the 16
                // digest bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
