/*
 * Holds a process-wide session id in a static field. Once registered for activity lifecycle
 * events, it counts started activities to tell when the app goes to and comes back from the
 * background. When the first activity starts again more than SESSION_TIMEOUT after the last one
 * stopped, a fresh id replaces the old one.
 */
package com.cydetec.common.utils.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.UUID;

/**
 * Keeps the analytics session id: a new id at app start (updateSessionID) and when the app comes
 * back after more than SESSION_TIMEOUT in the background (when registered as lifecycle callback).
 */
public class SessionLifeCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    public static final long SESSION_TIMEOUT = 30 * 60 * 1000L;

    public static String SESSION_ID = newId();

    private int mStarted;
    private long mBackgroundSince;

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void updateSessionID() {
        SESSION_ID = newId();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the count from before this start, so only the step up from
        // zero started activities checks the gap. mBackgroundSince of 0 means the app was never
        // backgrounded, so the very first start keeps the initial id.
        if (mStarted++ == 0 && mBackgroundSince > 0
                && System.currentTimeMillis() - mBackgroundSince > SESSION_TIMEOUT) {
            updateSessionID();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted <= 0) {
            mStarted = 0;
            mBackgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
