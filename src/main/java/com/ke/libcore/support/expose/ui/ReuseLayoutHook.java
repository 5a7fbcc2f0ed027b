/*
 * Lets an ExposureFrameLayout adjust reusable child views while it processes exposure. applyHooks
 * passes the view to each registered ViewHook whose accepts returns true. The one registered hook
 * gives each ViewPager a page-change listener once, recorded in a view tag. That listener asks the
 * layout to recheck exposure after the selected page changes or a settling scroll ends.
 */
package com.ke.libcore.support.expose.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ke.libcore.support.expose.log.ExposureLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展性的Hook，对于可复用或其他的View在expose回调时，动态修正属性
 */
public class ReuseLayoutHook {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hooks run in list order; the constructor adds only a ViewPagerHook.
     */
    private List<ViewHook> mList = new ArrayList<>();
    private ExposureFrameLayout exposureLayout;

    public ReuseLayoutHook(ExposureFrameLayout layout) {
        exposureLayout = layout;
        mList.add(new ViewPagerHook());
    }

    public void applyHooks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2926, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        for (ViewHook hook : mList) {
            if (hook != null && hook.accepts(view)) {
                hook.handle(view);
            }
        }
    }

    private interface ViewHook {
        boolean accepts(View view);

        void handle(View view);
    }

    private class ViewPagerHook implements ViewHook {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean accepts(View view) {
            return view instanceof ViewPager;
        }

        @Override
        public void handle(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2927, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            ViewPager pager = (ViewPager) view;
            // Tag key -9100 marks a pager that already has the listener; without it every exposure
            // pass would add another listener and repeat each check.
            Object pagerTag = pager.getTag(-9100);
            // A tag of any other type leaves the pager untouched, so another value stored under
            // this key turns the hook off for that pager.
            if (pagerTag == null || pagerTag instanceof Boolean){
                Boolean b = (Boolean) pagerTag;
                if (b == null || !b) {
                    pager.addOnPageChangeListener(new ViewPagerOnPageChangeListener());
                    pager.setTag(-9100, true);
                    ExposureLog.debug("ViewPager addOnPageChangeListener.");
                }
            }
        }

        private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Starts idle and holds the last scroll state, so onPageSelected can tell a page that
             * is still settling from one already in place.
             */
            private int state = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2928, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // While settling, the page has not reached its position yet, so the check waits
                // for onPageScrollStateChanged.
                if (state != ViewPager.SCROLL_STATE_SETTLING) {
                    exposureLayout.checkExposure(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int newState) {
                if (PatchProxy.proxy(new Object[]{new Integer(newState)}, this, changeQuickRedirect, false, 2929, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Fires once when a settling scroll ends, e.g. state SETTLING (2) followed by
                // newState IDLE (0) calls checkExposure(0).
                if (state == ViewPager.SCROLL_STATE_SETTLING && newState == ViewPager.SCROLL_STATE_IDLE) {
                    exposureLayout.checkExposure(0);
                }
                // Assigned after the check so the comparison above sees the previous state.
                state = newState;
            }
        }

    }
}
