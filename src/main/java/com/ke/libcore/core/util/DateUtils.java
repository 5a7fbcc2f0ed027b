/*
 * Calendar helpers over epoch milliseconds: a same-day test, and year and month extraction, all in
 * the default time zone used by Calendar.getInstance. isSameDay turns both timestamps into
 * Calendars and hands them to isSameCalendarDay, which compares era, year and day of year.
 */
package com.ke.libcore.core.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSameDay(long day1, long day2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(day1), new Long(day2)}, (Object) null, changeQuickRedirect, true, 1686, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            Calendar calDateA = Calendar.getInstance();
            Calendar calDateB = Calendar.getInstance();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting to whole seconds and parsing back drops the milliseconds but keeps the
            // date. A parse failure is caught below and reported as not the same day.
            Date dateA = sf.parse(sf.format(Long.valueOf(day1)));
            Date dateB = sf2.parse(sf2.format(Long.valueOf(day2)));
            calDateA.setTime(dateA);
            calDateB.setTime(dateB);
            return isSameCalendarDay(calDateA, calDateB);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getYear(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, (Object) null, changeQuickRedirect, true, 1687, new Class[]{Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(new Date(time));
        // Field 1 is Calendar.YEAR.
        return calDateA.get(1);
    }

    public static int getMonth(long time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, (Object) null, changeQuickRedirect, true, 1688, new Class[]{Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(new Date(time));
        // Field 2 is Calendar.MONTH, which counts from 0, so adding 1 makes January 1 and December
        // 12.
        return calDateA.get(2) + 1;
    }

    public static boolean isSameCalendarDay(Calendar calDateA, Calendar calDateB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{calDateA, calDateB}, (Object) null, changeQuickRedirect, true, 1689, new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE);
        // Fields 0, 1 and 6 are ERA, YEAR and DAY_OF_YEAR, and a null on either side gives false.
        // For example, 5 January of two different years shares day of year 5 but differs in YEAR,
        // so the result is false.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : calDateA != null && calDateB != null && calDateA.get(0) == calDateB.get(0) && calDateA.get(1) == calDateB.get(1) && calDateA.get(6) == calDateB.get(6);
    }
}
