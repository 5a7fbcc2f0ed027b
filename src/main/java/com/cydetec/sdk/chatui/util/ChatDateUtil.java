/*
 * Builds the time strings shown in chats from epoch milliseconds. formatChatTime picks a label by
 * how far the time lies before local midnight. The card and mark-read formatters use simpler today
 * or this-year rules, and small helpers pad, parse and offset values. Every format call creates
 * its own SimpleDateFormat, so the helpers share no mutable state.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat pages. Times are milliseconds since the epoch, local time zone.
 */
public final class ChatDateUtil {

    /**
     * two messages further apart than this get a time line between them
     */
    public static final long TIME_GAP = 5 * 60 * 1000L;
    /**
     * One day in milliseconds, used to step back from today's midnight; on a daylight-saving day
     * of 23 or 25 hours the boundaries shift by an hour.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private ChatDateUtil() {
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe; the
     * default locale sets the weekday names for "EEEE".
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * Compares the year as well as the day of year, so the same date in different years does not
     * count as the same day.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Local midnight of the current day; formatChatTime and formatMarkReadTime measure from it.
     */
    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * @return true when the two messages are far enough apart for a time line
     */
    public static boolean haveTimeGap(long previousTime, long currentTime) {
        // abs accepts the two times in either order; exactly five minutes apart is not a gap, but
        // 5 minutes and 1 ms is.
        return Math.abs(currentTime - previousTime) > TIME_GAP;
    }

    public static String formatChatTime(long time, Context context) {
        return formatChatTime(time, context, false);
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", this week weekday, this year "M月d日", else full date.
     *
     * @param withTime append the clock time to day texts
     */
    public static String formatChatTime(long time, Context context, boolean withTime) {
        long today = startOfToday();
        String clock = format("HH:mm", time);
        // Any time at or after midnight, including a future time, shows only the clock.
        if (time >= today) {
            return clock;
        }
        String day;
        // With midnight M, a time at M − 3 h reads as yesterday, while M − 30 h falls through to
        // the weekday branch.
        if (time >= today - DAY) {
            day = "昨天";
        } else if (time >= today - 6 * DAY) {
            day = format("EEEE", time);
        } else if (calendar(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            day = format("M月d日", time);
        } else {
            day = format("yyyy年M月d日", time);
        }
        // withTime appends the clock only to day labels; times from today have already returned as
        // the clock alone.
        return withTime ? day + " " + clock : day;
    }

    /**
     * Date of a public (account) card: today "HH:mm", this year "M月d日", else "yyyy年M月d日".
     */
    public static String formatPublicCardTime(long time, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = calendar(time);
        // Uses the calendar day instead of midnight and has no yesterday or weekday label.
        if (sameDay(now, then)) {
            return format("HH:mm", time);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("M月d日", time);
        }
        return format("yyyy年M月d日", time);
    }

    /**
     * Time shown next to "read": today "HH:mm", else "M月d日 HH:mm".
     */
    public static String formatMarkReadTime(long time, Context context) {
        // Future times count as today here as well.
        if (time >= startOfToday()) {
            return format("HH:mm", time);
        }
        return format("M月d日 HH:mm", time);
    }

    /**
     * "yyyy-MM-dd" of a conversation time line (first / last message).
     */
    public static String formatTimeLine(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * "HH:mm"
     */
    public static String formatTime(int hour, int minute) {
        // No range check is made: hour 25 gives "25:00".
        return fillZero(hour) + ":" + fillZero(minute);
    }

    /**
     * 5 -> "05"
     */
    public static String fillZero(int value) {
        // Negative values are not padded: -5 gives "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * "05" -> 5; text that is no number gives 0
     */
    public static int trimZero(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // trim lets " 05 " parse as 5; a value outside the int range also throws
            // NumberFormatException and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return now + 24 hours, in milliseconds
     */
    public static long get24HourLaterStamp() {
        // Adds a fixed 24 hours, not a calendar day, so a daylight-saving change moves the local
        // clock time of the result.
        return System.currentTimeMillis() + DAY;
    }
}
