/*
 * Tracks activities in a list guarded by the instance lock. Screens add and remove themselves, and
 * finishAll closes every one that is still open.
 */
package com.belbetra.facedetection.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The face SDK's open screens, in the order they were created.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Loops over a copy, so the list itself can change during the loop without a
        // ConcurrentModificationException.
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        // Clears the list after the loop, so activities that were already finishing are dropped
        // too.
        activities.clear();
    }
}
