/*
 * Singleton lifecycle listener that works like ActivityTracker: it tracks the latest created or
 * resumed activity and counts started activities, logging the count on every start and stop. It
 * also asks LoginManager for the login state when the count goes from 0 to 1.
 */
package com.ke.libcore.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.core.util.LogUtils;

public class ActivityLoginTracker implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;
    /**
     * The start and stop callbacks keep this balanced, so it equals the number of activities
     * between onActivityStarted and onActivityStopped.
     */
    private int startedCount;

    private ActivityLoginTracker() {
    }

    public static ActivityLoginTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        LogUtils.errorTagged("onActivityStarted",""+startedCount);
        if (startedCount == 1) {
            if (!LoginManager.getInstance().isLogin()) {
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        LogUtils.errorTagged("onActivityStopped",""+startedCount);
        if (startedCount == 0) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * The holder class delays creating the single instance until getInstance is first called.
     */
    private static class InstanceHolder {
        private static ActivityLoginTracker INSTANCE = new ActivityLoginTracker();
    }
}
