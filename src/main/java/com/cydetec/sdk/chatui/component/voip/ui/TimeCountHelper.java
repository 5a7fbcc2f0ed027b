/*
 * A single shared counter: the receiver set by setTimeUpdate gets the formatted time on each run,
 * and exitTime resets the count to zero and drops the receiver. run does no scheduling itself, so
 * the one-second rhythm depends entirely on whoever posts it.
 */
package com.cydetec.sdk.chatui.component.voip.ui;

import java.util.Locale;

/**
 * Call duration counter. Each run adds one second and reports the time as "mm:ss" (or
 * "h:mm:ss"); the receiver posts the next run one second later.
 */
public class TimeCountHelper implements Runnable {

    public interface ITimeUpdate {
        void updateTime(String timeText);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TimeCountHelper sInstance;
    private ITimeUpdate mTimeUpdate;
    private long mSeconds;

    public static TimeCountHelper getInstance() {
        if (sInstance == null) {
            synchronized (TimeCountHelper.class) {
                if (sInstance == null) {
                    sInstance = new TimeCountHelper();
                }
            }
        }
        return sInstance;
    }

    private TimeCountHelper() {
    }

    public void setTimeUpdate(ITimeUpdate timeUpdate) {
        mTimeUpdate = timeUpdate;
    }

    @Override
    public void run() {
        // Counted even when no receiver is set.
        mSeconds++;
        if (mTimeUpdate != null) {
            mTimeUpdate.updateTime(format(mSeconds));
        }
    }

    /** Resets the counter and drops the receiver. */
    public void exitTime() {
        mSeconds = 0;
        mTimeUpdate = null;
    }

    /**
     * For example, 75 gives 01:15, and 3725 gives h=1, m=2, s=5, so 1:02:05; Locale.US keeps ASCII
     * digits whatever the device language.
     */
    static String format(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
