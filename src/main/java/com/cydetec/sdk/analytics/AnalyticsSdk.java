/*
 * Static entry that holds the application context and the host's dependency, both set by init,
 * which also hooks the activity lifecycle. isInit tests only the dependency, so it turns true
 * after the first successful init. recordEvent and flush go straight to the shared storage
 * manager.
 */
package com.cydetec.sdk.analytics;

import android.app.Application;
import android.content.Context;

import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;

import java.util.Map;

/**
 * Entry of the analytics SDK: records events (page/click events from the bridge, custom events
 * from callers) and uploads them in batches to the dependency's upload address.
 */
public final class AnalyticsSdk {
    private static Context sContext;
    private static AnalyticsSdkDependency sDependency;

    private AnalyticsSdk() {
    }

    public static synchronized void init(Context context, AnalyticsSdkDependency dependency) {
        if (context == null || dependency == null) {
            // Both checks run before anything is stored, so a rejected call leaves the earlier
            // state as it was.
            throw new IllegalArgumentException("context and dependency must not be null");
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDependency = dependency;
        // Lifecycle tracking needs an Application; with any other context, foreground and
        // current-page tracking stay off.
        if (sContext instanceof Application) {
            ActivityStateManager.getInstance().register((Application) sContext);
        }
    }

    public static boolean isInit() {
        return sDependency != null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static AnalyticsSdkDependency getDependency() {
        return sDependency;
    }

    /** Records a custom event with its string fields. */
    public static void recordEvent(String eventId, Map<String, String> event) {
        // The bean comes from StorageUtils; its name is fixed to "custom", and the caller's id and
        // fields are added to it.
        AnalyticsEventBean bean = StorageUtils.newAnalyticsEventBeanForExternalEvent();
        bean.mEventId = eventId;
        bean.mEventName = "custom";
        if (event != null) {
            for (Map.Entry<String, String> entry : event.entrySet()) {
                bean.mEventData.addProperty(entry.getKey(), entry.getValue());
            }
        }
        AnalyticsStorageManager.getInstance().insertEvent(bean);
    }

    /** Sends the queued events now. */
    public static void flush() {
        AnalyticsStorageManager.getInstance().flush();
    }
}
