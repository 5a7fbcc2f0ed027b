/*
 * Creates event beans stamped with the current time, the current page id from ActivityStateManager
 * and the identifying fields read from the SDK dependency. The caller then sets the name and data
 * and queues the bean.
 */
package com.cydetec.sdk.analytics.internal.util;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.appstate.lifecycle.ActivityStateManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

/**
 * Builds event beans filled with the common fields.
 */
public class StorageUtils {
    private StorageUtils() {
    }

    /** A bean for an event recorded by other code: common fields set, id/name/data left to the caller. */
    public static AnalyticsEventBean newAnalyticsEventBeanForExternalEvent() {
        AnalyticsEventBean bean = new AnalyticsEventBean();
        // Milliseconds since the epoch, taken when the bean is built, not when it is uploaded.
        bean.mTime = System.currentTimeMillis();
        bean.mPageId = ActivityStateManager.getInstance().getCurrentPageId();
        AnalyticsSdkDependency dependency = AnalyticsSdk.getDependency();
        // Without a dependency the bean keeps only time and page id; the other fields stay null.
        if (dependency != null) {
            // One catch covers all the getters: if one throws, it and every getter after it leave
            // their fields null, while earlier fields keep their values.
            try {
                bean.mProductId = dependency.getProductId();
                bean.mUcid = dependency.getUcid();
                bean.mSsid = dependency.getSsid();
                bean.mUdid = dependency.getUdid();
                bean.mUuid = dependency.getUuid();
                bean.mCityId = dependency.getCityId();
                bean.mChannel = dependency.getChannel();
            } catch (Exception ignored) {
                // a dependency value that is not ready yet leaves its field empty
            }
        }
        return bean;
    }
}
