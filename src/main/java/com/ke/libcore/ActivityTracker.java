/*
 * Singleton lifecycle listener that remembers the most recently created or resumed activity and
 * counts how many activities are currently started, logging the count on each start and stop.
 */
package com.ke.libcore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ke.libcore.core.util.LogUtils;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so 0 means no activity is
     * started and reaching 1 marks the first start after none.
     */
    private int startedCount;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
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
     * Class initialisation rules create the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static ActivityTracker INSTANCE = new ActivityTracker();
    }
}
