/*
 * Static hooks for UI callbacks; each builds an event bean with a fixed name and view details and
 * hands it to the storage manager. List clicks get their position in two steps. onBindViewHolder
 * remembers the adapter position of each bound item view. onViewClick then walks up from the
 * clicked view to the nearest remembered item view. The position map has weak keys, so it does not
 * keep views alive, and it is guarded by its own lock.
 */
package com.cydetec.sdk.analytics.gradle;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hooks that the analytics build step placed at the top of click, check, item and list-binding
 * callbacks. Each one records the user action as an analytics event and forwards it to the
 * analytics SDK. The int hooks return 1 when the caller should skip its own handling; the bridge
 * never asks for that, so it always returns 0.
 */
public final class AnalyticsEventsBridge {
    public static final int CONTINUE = 0;
    public static final int INTERCEPT = 1;

    /** Adapter position of the item views bound last, for click events inside lists. */
    private static final Map<View, Integer> sItemPositions = new WeakHashMap<>();

    private AnalyticsEventsBridge() {
    }

    public static int onViewClick(View view, Object listener) {
        // Before init no event is built; the hook still returns CONTINUE so the original handler
        // runs.
        if (view == null || !AnalyticsSdk.isInit()) {
            return CONTINUE;
        }
        AnalyticsEventBean bean = newEvent("click");
        bean.mEventData.addProperty("element", AnalyticsUtils.getResourceName(view));
        bean.mEventData.addProperty("view_class", view.getClass().getName());
        if (listener != null) {
            bean.mEventData.addProperty("listener", listener.getClass().getName());
        }
        // Text is taken from any TextView, Button included; empty text is left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                bean.mEventData.addProperty("text", text.toString());
            }
        }
        // Example: a Button inside a RecyclerView row bound at position 4 has no entry of its own,
        // but the walk reaches the row view and records position 4.
        Integer position = findItemPosition(view);
        if (position != null) {
            bean.mEventData.addProperty("position", position);
        }
        record(bean);
        return CONTINUE;
    }

    public static int onDialogButtonClick(DialogInterface dialog, int which) {
        if (!AnalyticsSdk.isInit()) {
            return CONTINUE;
        }
        AnalyticsEventBean bean = newEvent("dialog_click");
        if (dialog != null) {
            bean.mEventData.addProperty("dialog", dialog.getClass().getName());
        }
        bean.mEventData.addProperty("which", which);
        record(bean);
        return CONTINUE;
    }

    public static int onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AnalyticsSdk.isInit()) {
            return CONTINUE;
        }
        AnalyticsEventBean bean = newEvent("item_click");
        bean.mEventData.addProperty("element", AnalyticsUtils.getResourceName(parent));
        bean.mEventData.addProperty("position", position);
        // AdapterView passes the position and id directly, so no lookup in sItemPositions is
        // needed.
        bean.mEventData.addProperty("item_id", id);
        record(bean);
        return CONTINUE;
    }

    public static int onCompoundButtonCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null || !AnalyticsSdk.isInit()) {
            return CONTINUE;
        }
        AnalyticsEventBean bean = newEvent("checked_change");
        bean.mEventData.addProperty("element", AnalyticsUtils.getResourceName(buttonView));
        bean.mEventData.addProperty("checked", isChecked);
        record(bean);
        return CONTINUE;
    }

    /** Notes the adapter position of a bound RecyclerView holder (any holder with an itemView). */
    public static void onBindViewHolder(Object adapter, Object holder, int position) {
        // The holder type is not known here, so itemView is read by reflection; a holder without a
        // public itemView field yields null and nothing is stored.
        View itemView = itemViewOf(holder);
        if (itemView != null) {
            // WeakHashMap is not thread-safe, so every read and write goes through this lock.
            synchronized (sItemPositions) {
                sItemPositions.put(itemView, position);
            }
        }
    }

    /** Called at the start of a ListAdapter.getView; list positions come from AdapterView itself. */
    public static void onListAdapterGetView(Object adapter, ViewGroup parent, int position) {
    }

    private static View itemViewOf(Object holder) {
        if (holder == null) {
            return null;
        }
        try {
            // getField finds public fields only, including inherited ones such as
            // RecyclerView.ViewHolder.itemView.
            Object view = holder.getClass().getField("itemView").get(holder);
            return view instanceof View ? (View) view : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Integer findItemPosition(View view) {
        synchronized (sItemPositions) {
            View current = view;
            while (current != null) {
                Integer position = sItemPositions.get(current);
                if (position != null) {
                    return position;
                }
                ViewParent parent = current.getParent();
                // The walk stops at the view root, whose parent is a ViewParent that is not a
                // View.
                current = parent instanceof View ? (View) parent : null;
            }
        }
        return null;
    }

    private static AnalyticsEventBean newEvent(String name) {
        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBeanForExternalEvent();
        bean.mEventName = name;
        return bean;
    }

    private static void record(AnalyticsEventBean bean) {
        AnalyticsStorageManager.getInstance().insertEvent(bean);
    }
}
