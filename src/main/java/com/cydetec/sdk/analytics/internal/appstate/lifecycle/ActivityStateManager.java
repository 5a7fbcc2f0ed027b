/*
 * Singleton lifecycle listener that keeps a weak reference to the latest created or resumed
 * activity and a count of started activities. When the count drops to zero the app has left the
 * foreground, and stored events are flushed. pageIdOf turns any page object into an id and is used
 * here for the current activity.
 */
package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;

import java.lang.ref.WeakReference;

/**
 * Follows the activity lifecycle: which activity is in front (and its page id) and when the app
 * goes to the background, which flushes the stored events.
 */
public class ActivityStateManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStateManager INSTANCE = new ActivityStateManager();

    /**
     * Weak, so a finished activity can be collected even if no destroy callback clears it.
     */
    private WeakReference<Activity> mCurrentActivity;
    private int mStartedCount;
    private boolean mRegistered;

    private ActivityStateManager() {
    }

    public static ActivityStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        // The flag stops a second init from adding the callbacks twice, which would count every
        // start and stop double.
        if (!mRegistered && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            mRegistered = true;
        }
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = mCurrentActivity;
        return ref == null ? null : ref.get();
    }

    public boolean isForeground() {
        return mStartedCount > 0;
    }

    /** Page id of the activity in front, or "" when none. */
    public String getCurrentPageId() {
        return pageIdOf(getCurrentActivity());
    }

    /** AnalyticsPageInfo id, else the @PageId value, else the class name. */
    public static String pageIdOf(Object page) {
        if (page == null) {
            return "";
        }
        if (page instanceof AnalyticsPageInfo) {
            String id = ((AnalyticsPageInfo) page).getAnalyticsPageId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        PageId pageId = page.getClass().getAnnotation(PageId.class);
        if (pageId != null && !TextUtils.isEmpty(pageId.value())) {
            return pageId.value();
        }
        return page.getClass().getName();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts starts minus stops. For example, A started and then B started gives 2, A stopped
        // gives 1, and B stopped gives 0 and triggers a flush.
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero for a stop seen without its start, e.g. when callbacks are registered
        // while an activity is already started.
        mStartedCount = Math.max(0, mStartedCount - 1);
        if (mStartedCount == 0) {
            AnalyticsStorageManager.getInstance().flush();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one; otherwise a later
        // activity has already replaced it.
        if (getCurrentActivity() == activity) {
            mCurrentActivity = null;
        }
    }
}
