/*
 * Watches every activity of the app through Application lifecycle callbacks. A counter of started
 * activities rises in onActivityStarted and falls in onActivityStopped. When it drops to zero no
 * screen is visible, and each registered HomeBackEventCallback is called on that same thread.
 * onActivityResumed records the resumed activity's simple class name as the current page code.
 * init must run once with a context that is, or whose application context is, an Application, and
 * no lifecycle events arrive before that.
 */
package com.cydetec.common.dig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cydetec.common.dig.refer.page.PageUICode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its callbacks when the app goes to the background (the user pressed home or left the last
 * screen). It also keeps PageUICode on the screen in front.
 */
public class HomeBackEventManager implements Application.ActivityLifecycleCallbacks {
    public interface HomeBackEventCallback {
        void onHomeBack();
    }

    private static final HomeBackEventManager INSTANCE = new HomeBackEventManager();

    /**
     * A copy-on-write list lets callbacks register or unregister while a dispatch is iterating,
     * even from inside onHomeBack.
     */
    private final List<HomeBackEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mRegistered;
    /**
     * Moving from screen A to screen B starts B before A stops, so the count goes 1, 2, 1 and
     * never reaches zero. Pressing home stops B and brings it to 0, which dispatches.
     */
    private int mStarted;

    private HomeBackEventManager() {
    }

    public static HomeBackEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // The flag prevents a second registration, which would count every start twice.
        if (mRegistered || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
            mRegistered = true;
        } else if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            mRegistered = true;
        }
    }

    public void registerEventCallBack(HomeBackEventCallback callback) {
        // A callback already in the list isn't added again, so it runs once per dispatch.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterEventCallBack(HomeBackEventCallback callback) {
        mCallbacks.remove(callback);
    }

    private void dispatchHomeBack() {
        for (HomeBackEventCallback callback : mCallbacks) {
            callback.onHomeBack();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The simple class name, e.g. "MainActivity", becomes the page code, and PageUICode turns
        // the previous code into the referer.
        PageUICode.setDigUICode(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Math.max keeps the count at 0 or above when a stop arrives for an activity that started
        // before init registered this listener.
        mStarted = Math.max(0, mStarted - 1);
        if (mStarted == 0) {
            dispatchHomeBack();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
