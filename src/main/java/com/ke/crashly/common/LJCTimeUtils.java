/*
 * Formats timestamps as "yyyy-MM-dd HH:mm:ss" strings in the default time zone and finds the start
 * of the current local day. getCurrentTime hands the current millis to the long overload. On a
 * formatting failure, both format overloads fall back to Date.toString of the current moment, not
 * of the given time.
 */
package com.ke.crashly.common;

import com.ke.crashly.LJCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LJCTimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCurrentTime() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 71, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else {
            return format2DateString(System.currentTimeMillis());
        }
    }


    public static String format2DateString(long time) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 72, new Class[]{Long.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        try {
            // A new formatter is built on each call, so threads share no formatter state;
            // Locale.US keeps the digits and separators in ASCII.
            return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).format(new Date(time));
        } catch (Throwable e) {
            // The fallback text is in Date.toString form and shows the current time, so it differs
            // from the input in both format and value.
            return (new Date()).toString();
        }
    }

    /**
     * Format date to string
     */
    public static String format2DateString(Date date) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 73, new Class[]{Date.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else if (date == null) {
            // A null date returns null and does not use the fallback.
            return null;
        } else {
            try {
                return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).format(date);
            } catch (Throwable e) {
                return (new Date()).toString();
            }
        }
    }

    /**
     * Adjust current time to the start time of the day
     *
     * @return time value of the start time in current day
     */
    public static long adjustCurrentTimeMillis() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 74, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        } else {
            // 1000*60*60*24 = 86,400,000 is computed in int arithmetic, which fits well below
            // Integer.MAX_VALUE, and is then widened to long.
            long msInDay = 1000 * 60 * 60 * 24;
            try {
                // The time is shifted to local time, truncated to a whole day, then shifted back;
                // with a raw offset of 28,800,000 and a current time of 100,000,000, the sum
                // 128,800,000 truncates to 86,400,000, and subtracting the offset gives
                // 57,600,000. getRawOffset leaves out daylight saving, so during DST the result is
                // off by the DST amount.
                return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / msInDay * msInDay - TimeZone.getDefault().getRawOffset();
            } catch (Throwable e) {
                LJCLog.i("%s", e.toString());
                // -1 marks failure, and callers must tell it apart from a real epoch millis value.
                return -1;
            }
        }
    }
}
