/*
 * Records the scroll positions reported for one scroll view, named by the id given at creation,
 * keeping the last x and y and the largest y seen.
 */
package com.cydetec.sdk.analytics.utils;

/**
 * Follows the scroll position of one scroll view and keeps the deepest position reached.
 */
public class ScrollViewCollector {
    private final String mViewId;
    private int mMaxScrollY;
    private int mLastScrollX;
    private int mLastScrollY;

    public ScrollViewCollector(String viewId) {
        mViewId = viewId;
    }

    public void onScrollChanged(int x, int y) {
        mLastScrollX = x;
        mLastScrollY = y;
        // Only y counts for depth: scrolling to 300 and back to 120 leaves max 300 and last y 120.
        // The max starts at 0, so a negative y never raises it.
        if (y > mMaxScrollY) {
            mMaxScrollY = y;
        }
    }

    public String getViewId() {
        return mViewId;
    }

    public int getMaxScrollY() {
        return mMaxScrollY;
    }

    public int getLastScrollX() {
        return mLastScrollX;
    }

    public int getLastScrollY() {
        return mLastScrollY;
    }
}
