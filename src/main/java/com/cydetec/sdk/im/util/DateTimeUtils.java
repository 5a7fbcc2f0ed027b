/*
 * Formats millisecond times for log lines in the device's default time zone.
 */
package com.cydetec.sdk.im.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for logs.
 */
public class DateTimeUtils {
    private static final String LOG_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Formats a time in milliseconds, e.g. "2020-01-31 08:05:09.250".
     */
    public static String formatTimeForLog(long timeMillis) {
        // A fresh SimpleDateFormat per call avoids sharing the formatter, which is not
        // thread-safe, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(LOG_PATTERN, Locale.US).format(new Date(timeMillis));
    }
}
