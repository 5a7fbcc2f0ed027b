/*
 * Attaches analytics values to views through one static weak map from each view to a small
 * key-to-value map, so the values go away once the view is collected. The typed setters and
 * getters all go through put and get, which lock that shared map. getCollector makes a
 * ScrollViewCollector on first request, named by getResourceName, and stores it. Exposure tracking
 * reads these values back, and isViewNeedExpose gates it on the expose id.
 */
package com.cydetec.sdk.analytics.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Analytics data attached to views (expose id, element id, item id, owner activity, scroll
 * collector), kept in a weak map so views are not held.
 */
public class AnalyticsUtils {
    private static final String KEY_EXPOSE_ID = "expose_id";
    private static final String KEY_ASSOCIATED_ID = "associated_id";
    private static final String KEY_VIEW_ID = "view_id";
    private static final String KEY_ACTIVITY_ID = "activity_id";
    private static final String KEY_COLLECTOR = "collector";

    /**
     * Weak keys: an entry lives only as long as its view is referenced elsewhere.
     */
    private static final Map<View, Map<String, Object>> sViewData = new WeakHashMap<>();

    private AnalyticsUtils() {
    }

    /**
     * With create false, a view without data returns null and nothing is stored, so reads never
     * add entries.
     */
    private static Map<String, Object> data(View view, boolean create) {
        synchronized (sViewData) {
            Map<String, Object> map = sViewData.get(view);
            if (map == null && create) {
                map = new HashMap<>();
                sViewData.put(view, map);
            }
            return map;
        }
    }

    private static Object get(View view, String key) {
        if (view == null) {
            return null;
        }
        Map<String, Object> map = data(view, false);
        return map == null ? null : map.get(key);
    }

    private static void put(View view, String key, Object value) {
        if (view != null) {
            Map<String, Object> map = data(view, true);
            // The inner HashMap is not synchronized itself, so writes take the same lock as
            // data().
            synchronized (sViewData) {
                map.put(key, value);
            }
        }
    }

    public static void setViewExposeId(View view, String exposeId) {
        put(view, KEY_EXPOSE_ID, exposeId);
    }

    /** A view takes part in exposure tracking once it has an expose id. */
    public static boolean isViewNeedExpose(View view) {
        return !TextUtils.isEmpty(getViewExposeId(view));
    }

    public static String getViewExposeId(View view) {
        Object id = get(view, KEY_EXPOSE_ID);
        // Values are stored as Object, so any non-null value reads back in its String.valueOf
        // form.
        return id == null ? null : String.valueOf(id);
    }

    public static void setViewAssociatedId(View view, String id) {
        put(view, KEY_ASSOCIATED_ID, id);
    }

    public static String getViewAssociatedId(View view) {
        Object id = get(view, KEY_ASSOCIATED_ID);
        return id == null ? null : String.valueOf(id);
    }

    public static void setViewId(View view, Object id) {
        put(view, KEY_VIEW_ID, id);
    }

    /**
     * Returned as stored, so callers get back the object type that was passed to setViewId.
     */
    public static Object getViewId(View view) {
        return get(view, KEY_VIEW_ID);
    }

    public static void setViewInActivityId(View view, String activityId) {
        put(view, KEY_ACTIVITY_ID, activityId);
    }

    public static String getViewInActivityId(View view) {
        Object id = get(view, KEY_ACTIVITY_ID);
        return id == null ? null : String.valueOf(id);
    }

    /** The view's scroll collector, made on first request. */
    public static ScrollViewCollector getCollector(View view) {
        if (view == null) {
            return null;
        }
        // A value of another type stored under this key is replaced by a new collector.
        Object collector = get(view, KEY_COLLECTOR);
        if (collector instanceof ScrollViewCollector) {
            return (ScrollViewCollector) collector;
        }
        ScrollViewCollector created = new ScrollViewCollector(getResourceName(view));
        put(view, KEY_COLLECTOR, created);
        return created;
    }

    /** Entry name of the view's id ("btn_ok"), or its class name when it has none. */
    public static String getResourceName(View view) {
        if (view == null) {
            return "";
        }
        int id = view.getId();
        // An id unknown to the view's resources throws NotFoundException and falls through to the
        // class name; a TextView without an id gives "TextView".
        if (id != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return view.getClass().getSimpleName();
    }
}
