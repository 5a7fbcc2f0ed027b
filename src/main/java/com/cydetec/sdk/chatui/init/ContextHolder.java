/*
 * Keeps the application context and a weak reference to the foreground activity for the chat UI.
 * The first init whose application context is an Application registers a lifecycle tracker. That
 * tracker replaces the reference when an activity is created or resumed, and clears it when that
 * same activity is destroyed. Later init calls only refresh the context, and an Activity argument
 * sets the reference directly. topActivity reads the reference once and filters out finishing
 * activities.
 */
package com.cydetec.sdk.chatui.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Application context of the chat UI, and the activity currently in front (tracked from the
 * moment {@link #init(Context)} runs; activities started before are not seen).
 */
public final class ContextHolder {
    private static Context sAppContext;
    /**
     * Weak, so a stored activity can still be collected once it is gone; each reader copies the
     * field once before using it.
     */
    private static WeakReference<Activity> sTopActivity;
    /**
     * Keeps the tracker to a single registration no matter how often init runs.
     */
    private static boolean sCallbacksRegistered;

    private ContextHolder() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        sAppContext = app != null ? app : context;
        if (context instanceof Activity) {
            sTopActivity = new WeakReference<>((Activity) context);
        }
        // A context whose application context is not an Application never gets tracking, so only
        // an Activity passed to init sets the reference.
        if (!sCallbacksRegistered && sAppContext instanceof Application) {
            ((Application) sAppContext).registerActivityLifecycleCallbacks(new TopActivityTracker());
            sCallbacksRegistered = true;
        }
    }

    /**
     * @return the application context; before init, the one the common utils hold
     */
    public static Context appContext() {
        if (sAppContext == null) {
            return com.cydetec.common.utils.ContextHolder.appContext();
        }
        return sAppContext;
    }

    /**
     * @return the resumed (or last resumed, not yet destroyed) activity, or null
     */
    public static Activity topActivity() {
        WeakReference<Activity> ref = sTopActivity;
        Activity activity = ref == null ? null : ref.get();
        // A cleared reference and a finishing activity both give null, e.g. an activity whose
        // finish() was called but that is not yet destroyed.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    private static final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Also set on create, so an activity is visible before its first resume.
            sTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sTopActivity = new WeakReference<>(activity);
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
            // Clears only when the destroyed activity is the stored one, so destroying a
            // background activity keeps the foreground one.
            WeakReference<Activity> ref = sTopActivity;
            if (ref != null && ref.get() == activity) {
                sTopActivity = null;
            }
        }
    }
}
