/*
 * Wraps each resumed activity's content in an ExposureFrameLayout and holds the listeners that
 * receive exposure reports. init must run before anything is wrapped, and it registers the
 * activity callbacks only while ExposureConfig.enabled is set. On resume, the optional filter
 * decides whether an activity is wrapped; on destroy, the wrapper is removed. The manager is one
 * process-wide instance, shared through getInstance.
 */
package com.ke.libcore.support.expose.api;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.expose.config.ExposureConfig;
import com.ke.libcore.support.expose.dispatch.ExposureLogListener;
import com.ke.libcore.support.expose.log.ExposureLog;
import com.ke.libcore.support.expose.ui.ExposureFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExposureManager {

    private static ExposureManager instance;

    private ActivityCallback activityCallback;

    /**
     * 过滤器
     */
    private ExposureFilter filter;

    /**
     * 埋点上报接口
     */
    private List<ExposureListener> listeners = new ArrayList<>();

    private ExposureManager() {
    }

    /**
     * The instance is created lazily on first use, and the class lock keeps concurrent first calls
     * from creating two.
     */
    public static synchronized ExposureManager getInstance() {
        if (instance == null) {
            instance = new ExposureManager();
        }
        return instance;
    }

    public void addListener(ExposureListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public List<ExposureListener> getListeners() {
        // An empty list gets a default ExposureLogListener, so callers never receive an empty
        // list; a listener added later joins it rather than replacing it.
        if (listeners.size() == 0) {
            listeners.add(new ExposureLogListener());
        }
        return listeners;
    }

    public void init(Application application) {
        if (ExposureConfig.enabled) {
            activityCallback = new ActivityCallback();
            application.registerActivityLifecycleCallbacks(activityCallback);
        }
    }

    /**
     * Moves every child of android.R.id.content into one new wrapper that fills the content view;
     * any exception, such as a failed cast, is only logged.
     */
    private void attachFrameLayout(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentView == null) {
                return;
            }
            if (contentView.getChildCount() > 0) {
                View child = contentView.getChildAt(0);
                // Because activities resume many times, this check makes every resume after the
                // first a no-op.
                if (!(child instanceof ExposureFrameLayout)) {
                    //检查是否有些页面自己插入了 FrameLayout
                    if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ExposureFrameLayout) {
                        ToastUtil2.show("Notice if there are any other view inserts");//有些其他View插入了
                        return;
                    }

                    ExposureFrameLayout targetView = new ExposureFrameLayout(activity);
                    // Taking index 0 each time moves the children in their original order and with
                    // their own layout params; for example, children A and B end up inside the
                    // wrapper as A then B.
                    while (contentView.getChildCount() > 0) {
                        View subView = contentView.getChildAt(0);
                        contentView.removeViewAt(0);
                        targetView.addView(subView, subView.getLayoutParams());
                    }
                    contentView.addView(targetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    ExposureLog.debug("no attachTrackerFrameLayout " + activity.toString());
                }
            }
        } catch (Exception e) {
            ExposureLog.error(e.toString());
        }
    }

    private void detachFrameLayout(Activity activity) {
        if (activity == null) {
            return;
        }
        // TabActivity instances are never unwrapped here.
        if (activity instanceof TabActivity) {
            return;
        }
        try {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentView == null) {
                return;
            }
            // Only a wrapper at index 0, the slot attachFrameLayout puts it in, is removed; the
            // original children go with it.
            if (contentView.getChildAt(0) instanceof ExposureFrameLayout) {
                contentView.removeViewAt(0);
            }
        } catch (Exception e) {
            ExposureLog.error(e.toString());
        }
    }

    private class ActivityCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            ExposureLog.debug("onActivityResumed activity " + activity.toString());
            // With no filter set, every activity is wrapped.
            if (filter == null || filter.shouldAttach(activity)) {
                attachFrameLayout(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ExposureLog.debug("onActivityDestroyed activity " + activity.toString());
            detachFrameLayout(activity);
        }
    }
}
