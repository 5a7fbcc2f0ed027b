/*
 * A ScrollView that reports each scroll-position change to a ScrollViewCollector fetched from
 * AnalyticsUtils, which keeps it after the first non-null lookup. onScrollChanged runs the normal
 * ScrollView handling first and then asks getCollector for the collector, so the lookup happens
 * lazily on the first scroll rather than at construction. Both methods first offer the call to
 * PatchProxy, and when it reports the call handled, their own body is skipped.
 */
package com.cydetec.sdk.analytics.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.cydetec.sdk.analytics.utils.ScrollViewCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnalyticsScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled lazily by getCollector. While AnalyticsUtils returns null this stays null, so the
     * lookup is repeated on every scroll until a collector is found.
     */
    private ScrollViewCollector mCollector;

    public AnalyticsScrollView(Context context) {
        super(context);
    }

    public AnalyticsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalyticsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnalyticsScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // When PatchProxy reports the call handled, the whole body is skipped, including the super
        // call, so the view's own scroll handling does not run either.
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this,
                changeQuickRedirect, false, 7556, new Class[]{int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // The framework handling runs before the collector is notified, so the collector sees the
        // view after its own scroll processing.
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollViewCollector collector = getCollector();
        if (null != collector) {
            // Only the new horizontal and vertical offsets are forwarded, and the old offsets are
            // dropped.
            collector.onScrollChanged(l, t);
        }
    }

    private ScrollViewCollector getCollector() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7557, new Class[0],
                ScrollViewCollector.class);
        if (result.isSupported) {
            return (ScrollViewCollector) result.result;
        }
        if (null != mCollector) {
            return mCollector;
        }
        mCollector = AnalyticsUtils.getCollector(this);
        return mCollector;
    }
}
