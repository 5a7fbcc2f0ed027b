/*
 * Pager that moves one page at a time and wraps around at both ends. setNextItem and setPrivItem
 * animate ordinary steps but jump without animation when they wrap, and do nothing without an
 * adapter or with no pages. The mCanScroll flag gates both touch paths, so a locked pager ignores
 * swipes while the step methods keep working.
 */
package com.cydetec.sdk.chatui.view.autoscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the auto-scrolling banner: steps one page forward or back, and can be locked.
 */
public class CycleViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param canScroll false: the user cannot swipe (a single page)
     */
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setNextItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int next = getCurrentItem() + 1;
        // With 3 pages and page 2 showing, next is 3, so the pager jumps to page 0.
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    public void setPrivItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int previous = getCurrentItem() - 1;
        // On page 0 with 3 pages, previous is -1, so the pager jumps to page 2.
        if (previous < 0) {
            setCurrentItem(adapter.getCount() - 1, false);
        } else {
            setCurrentItem(previous, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
