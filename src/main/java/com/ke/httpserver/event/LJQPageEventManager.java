/*
 * Tracks activity lifecycles through one set of Application callbacks and forwards each state
 * change, as a fixed string such as "OnResumed", to registered page listeners. It also keeps a
 * list of class names for activities that have been created but not yet destroyed, so isPageEmpty
 * can report when no page is alive. openMonitor and closeMonitor do anything only when the first
 * context's application context is an Application. appPreExit lets the owner tell the same
 * listeners that the app is exiting.
 */
package com.ke.httpserver.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ke.httpserver.LJQTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听页面生命周期，并分发给已注册的页面事件监听器
 */
public class LJQPageEventManager {

    /**
     * Built from the context of the first getInstance call; contexts passed to later calls are
     * ignored.
     */
    private static volatile LJQPageEventManager mSelf = null;

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = null;

    /**
     * Copy-on-write, so callbacks can add and remove entries while isPageEmpty reads the list.
     */
    private List<String> mCacheActivityList = new CopyOnWriteArrayList<>();
    private Application mApplication = null;
    private Context mContext;

    /**
     * Copy-on-write, so dispatch loops iterate a snapshot even if a listener registers or
     * unregisters during a callback.
     */
    private List<LJQPageEventListener> mPageEventListeners;

    private LJQPageEventManager(Context context) {
        mContext = context;
        if (mContext.getApplicationContext() instanceof Application) {
            mApplication = (Application) mContext.getApplicationContext();
        }
        mPageEventListeners = new CopyOnWriteArrayList<>();
    }

    public static LJQPageEventManager getInstance(Context context) {
        if (mSelf == null) {
            synchronized (LJQPageEventManager.class) {
                if (mSelf == null) {
                    mSelf = new LJQPageEventManager(context);
                }
            }
        }
        return mSelf;
    }

    public void openMonitor() {
        if (mApplication != null) {
            try {
                // The callbacks object is built once and reused, so closeMonitor can unregister
                // the same instance that was registered.
                if (mActivityLifecycleCallbacks == null) {
                    mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                            if (activity != null) {
                                String topActivity = activity.getClass().getName();
                                // Names are added per instance, so two live instances of one class
                                // leave two entries until both are destroyed.
                                mCacheActivityList.add(topActivity);
                                pageStateChanged(activity, "OnCreated");
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            pageStateChanged(activity, "OnStarted");
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            pageStateChanged(activity, "OnResumed");
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            pageStateChanged(activity, "OnPaused");
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            pageStateChanged(activity, "OnStopped");
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (activity != null) {
                                String topActivity = activity.getClass().getName();
                                // Removes only one matching name, which pairs each destroy with
                                // one earlier create of the same class.
                                mCacheActivityList.remove(topActivity);
                                pageStateChanged(activity, "OnDestroyed");
                            }
                        }
                    };
                }
                mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            } catch (Throwable e) {
                LJQTools.w("registerActivityLifecycleCallbacks exception " + e.toString());
            }
        }
    }

    public void registerPageEventListener(LJQPageEventListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are checked with equals, so a listener that is already present is not added a
        // second time.
        if (mPageEventListeners.indexOf(listener) == -1) {
            mPageEventListeners.add(listener);
        }
    }

    public void unregisterPageEventListener(LJQPageEventListener listener) {
        if (listener == null) {
            return;
        }
        mPageEventListeners.remove(listener);
    }

    public void closeMonitor(Context context) {
        // The context only gates the call; unregistering goes through the Application saved at
        // construction.
        if (context == null) {
            return;
        }
        if (mApplication != null) {
            try {
                if (mActivityLifecycleCallbacks != null) {
                    mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                }
            } catch (Throwable e) {
                LJQTools.w("unregisterActivityLifecycleCallbacks exception " + e.toString());
            }
        }
    }

    public boolean isPageEmpty() {
        return mCacheActivityList.isEmpty();
    }

    private void pageStateChanged(Activity activity, String state) {
        if (activity == null) {
            return;
        }
        String page = activity.getClass().getName();
        if (LJQTools.isOpenLog()) {
            LJQTools.i(">>> %s %s <<<", page, state);
        }
        // Save-instance-state events never reach this method, so listeners see only the six states
        // passed by the callbacks.
        if (!mPageEventListeners.isEmpty()) {
            for (LJQPageEventListener listener : mPageEventListeners) {
                listener.onPageStateChanged(activity, state);
            }
        }
    }

    public void appPreExit(boolean isColdBoot) {
        try {
            // Any exception from a listener is caught and logged, which also stops the remaining
            // listeners from being told.
            if (!mPageEventListeners.isEmpty()) {
                for (LJQPageEventListener listener : mPageEventListeners) {
                    listener.onAppExit(isColdBoot);
                }
            }
        } catch (Throwable e) {
            LJQTools.w("appExit e:" + e.toString());
        }
    }
}
