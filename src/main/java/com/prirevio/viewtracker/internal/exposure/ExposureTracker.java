/*
 * Detects which views in a view tree have become mostly visible since the previous check and
 * reports each newly visible one once as an exposure event. onTrigger walks the tree from the
 * given root and collects views that need exposure, have a usable expose id and pass the
 * visible-ratio test, keyed by that id. It compares them with the caller's map of the previous
 * snapshot, fires events for ids not seen before, and rewrites that map in place to hold exactly
 * the current ids. The caller must pass the same map on each trigger for this diff to work.
 */
package com.prirevio.viewtracker.internal.exposure;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.prirevio.viewtracker.internal.config.TrackerConfig;
import com.prirevio.viewtracker.internal.log.TrackLog;
import com.prirevio.viewtracker.internal.ui.model.ReuseLayoutHook;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventProcessor;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExposureTracker {

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ExposureTracker instance;

    private ExposureTracker() {
    }

    /**
     * 获取 ExposureTracker 的使用对象
     */
    public static ExposureTracker getInstance() {
        if (instance == null) {
            synchronized (ExposureTracker.class) {
                if (instance == null) {
                    instance = new ExposureTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 触发页面曝光事件
     *
     * @param triggerType           触发类型
     * @param contentView           顶层view
     * @param lastVisibleViewMap    <viewId, SoftReference<View>>
     */
    public void onTrigger(int triggerType, View contentView, Map<String, SoftReference<View>> lastVisibleViewMap) {
        if (!TrackerConfig.enableTracking) {
            return;
        }

        if (contentView == null) {
            TrackLog.debug("view is null");
            return;
        }

        // 可见的view
        Map<String, View> currentVisibleViewMap = new ArrayMap<>();
        // 收集可见view
        collectExposeViews(contentView, currentVisibleViewMap);
        // 比较差异
        diffExposedViews(triggerType, lastVisibleViewMap, currentVisibleViewMap);
    }

    /**
     * Visits each view before its children, depth-first, so when two views share an expose id the
     * first one met in that order is kept and later ones are only logged. A parent that fails the
     * checks is still descended into.
     */
    private void collectExposeViews(View view, Map<String, View> visibleViewMap) {
        if (AnalyticsUtils.isViewNeedExpose(view)) {
            String viewIdentify = AnalyticsUtils.getViewExposeId(view);
            boolean isViewExposable = isExposable(view);
            // The literal string "null" is rejected as an id, case-insensitively, as well as a
            // null or empty id.
            if (!TextUtils.isEmpty(viewIdentify) && !"null".equalsIgnoreCase(viewIdentify) && isViewExposable) {
                if (visibleViewMap.containsKey(viewIdentify)) {
                    // viewId 不唯一
                    if (TrackerConfig.debugEnabled) {
                        TrackLog.error("viewExposeId is not unique! "
                                + "viewExposeId:" + viewIdentify
                                + ";eleId:" + AnalyticsUtils.getViewAssociatedId(view)
                                + ";itemId:" + (String) AnalyticsUtils.getViewId(view));
                    }
                } else {
                    // Tags the view with the current activity's string form before storing it;
                    // skipped when no activity is current.
                    Activity activity = ActivityStateManager.getInstance().getCurrentActivity();
                    if (activity != null) {
                        AnalyticsUtils.setViewInActivityId(view, activity.toString());
                    }

                    visibleViewMap.put(viewIdentify, view);
                }
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectExposeViews(vg.getChildAt(i), visibleViewMap);
            }
        }
    }

    // 判断是否可曝光
    private boolean isExposable(View view) {
        // 判断view是否大部分可见
        return isMostlyVisible(view);
    }

    /**
     * 差异比较，触发曝光
     */
    private void diffExposedViews(int triggerType, Map<String, SoftReference<View>> lastVisibleViewMap,
                                  Map<String, View> currentVisibleViewMap) {

        if (TrackerConfig.debugEnabled) {
            TrackLog.verbose("checkSnapShotChanges begin "
                    + ",triggerType :" + triggerType
                    + "; lastVisibleViewMap.size:" + lastVisibleViewMap.size()
                    + ";currentVisibleViewMap.size:" + currentVisibleViewMap.size());
        }

        // 当前可见
        Map<String, SoftReference<View>> retainBisibleViewMap = new HashMap<>();
        // 曾经可见，当前可见
        if (!lastVisibleViewMap.isEmpty()) {
            // Ids present in the previous snapshot are carried over without a new event; only ids
            // absent from it fire.
            for (Map.Entry<String, View> entry : currentVisibleViewMap.entrySet()) {
                if (!lastVisibleViewMap.containsKey(entry.getKey())) {
                    if (entry.getValue() != null) {
                        AnalyticsEventProcessor
                                .getInstance().onViewExposeEvent(entry.getValue());
                    }
                } else {
                    retainBisibleViewMap.put(entry.getKey(), new SoftReference<>(entry.getValue()));
                }
            }
        } else {
            // With no previous snapshot, every current view fires, as on the first trigger for a
            // page.
            for (Map.Entry<String, View> entry : currentVisibleViewMap.entrySet()) {
                if (entry.getValue() != null) {
                    AnalyticsEventProcessor
                            .getInstance().onViewExposeEvent(entry.getValue());
                }
            }
        }

        // The map is rebuilt in place rather than replaced, so the caller's reference sees the new
        // snapshot. Ids that left the screen drop out here and will fire again if they return.
        lastVisibleViewMap.clear();
        lastVisibleViewMap.putAll(retainBisibleViewMap);

        // Adds the newly exposed ids that the retain step skipped. Example: previous {A,B},
        // current {B,C} fires C and leaves the map as {B,C}.
        Iterator<Map.Entry<String, View>> itCurrentVisibleViewMap = currentVisibleViewMap.entrySet().iterator();
        while (itCurrentVisibleViewMap.hasNext()) {
            Map.Entry<String, View> entry = itCurrentVisibleViewMap.next();
            if (lastVisibleViewMap.get(entry.getKey()) == null) {
                lastVisibleViewMap.put(entry.getKey(), new SoftReference<>(entry.getValue()));
            }
        }

    }


    /**
     * 遍历View树
     *
     * @param hook Hook事件
     */
    public void traverseWithHook(View view, ReuseLayoutHook hook) {
        if (!TrackerConfig.enableTracking) {
            return;
        }

        // Applies the hook to every view in the tree, parent before children; with a null hook the
        // tree is still walked but nothing happens.
        if (hook != null) {
            hook.hookView(view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                traverseWithHook(vg.getChildAt(i), hook);
            }
        }
    }
    /**
     * 判断View可见
     */
    private boolean isMostlyVisible(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Rect rect = new Rect();
        boolean global = view.getGlobalVisibleRect(rect);

        // Both the visible width and height, as fractions of the full size, must reach
        // visibleRatio. Example: with 0.8, a 100x200 view showing 100x150 gives 1.0 and 0.75, so
        // it fails.
        if (!global) {
            return false;
        } else {
            int visibleWidth = rect.width();
            int visibleHeight = rect.height();

            return visibleWidth * 1.0 / width >= TrackerConfig.visibleRatio
                    && visibleHeight * 1.0 / height >= TrackerConfig.visibleRatio;
        }
    }
}
