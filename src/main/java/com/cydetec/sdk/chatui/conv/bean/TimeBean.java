/*
 * Holds a clock time as hour, minute and second and converts it to and from text: now() reads the
 * current time, convert2TimeBean parses an "H:M" string and falls back to now() on bad input, and
 * format() prints hour and minute through ChatDateUtil.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.text.TextUtils;

import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;

public class TimeBean {

    /**
     * Passed to every PatchProxy.proxy guard below; whenever a guard reports isSupported, its
     * result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int hour;
    public int minute;
    public int second;

    public static TimeBean now() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 9329, new Class[]{}, TimeBean.class);
        if (proxyResult.isSupported) {
            return (TimeBean) proxyResult.result;
        }
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour value, so 3 pm becomes 15; the two-argument constructor
        // leaves second at 0.
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        return new TimeBean(hour, minute);
    }

    public TimeBean(int hour, int minute) {
        this(hour, minute, 0);
    }

    public TimeBean(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public String format() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9330, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return ChatDateUtil.formatTime(hour, minute);
    }

    public static TimeBean convert2TimeBean(String time) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 9331, new Class[]{String.class}, TimeBean.class);
        if (proxyResult.isSupported) {
            return (TimeBean) proxyResult.result;
        }
        if (TextUtils.isEmpty(time)) {
            return TimeBean.now();
        }
        // Exactly two parts are needed: "9:05" passes, while "12:30:45" gives three parts and
        // "12:" gives one, since split drops trailing empty strings, so both fall back to now().
        String[] arr = time.split(":");
        if (arr == null || arr.length != 2) {
            return TimeBean.now();
        }
        return new TimeBean(ChatDateUtil.trimZero(arr[0]), ChatDateUtil.trimZero(arr[1]));
    }

}
