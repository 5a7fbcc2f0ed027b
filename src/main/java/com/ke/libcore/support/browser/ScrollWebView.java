/*
 * A WebView that tracks which way its content last scrolled during one touch gesture and reports
 * it to a listener when the finger lifts, along with page-end and page-top events as scrolling
 * happens. onTouchEvent resets the direction to 0 on ACTION_DOWN, onScrollChanged sets it to -1 or
 * 1, and onTouchEvent reads it again on ACTION_UP, before the WebView handles the event. A release
 * with no scroll on content that cannot scroll is reported as 1. setOverScrollMode logs and drops
 * a few known WebView-provider load failures instead of throwing them.
 */
package com.ke.libcore.support.browser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ke.libcore.core.util.LogUtils;

public class ScrollWebView extends WebView {
    private OnScrollListener scrollListener;
    /**
     * Direction of the last scroll in the current gesture: 0 means none yet, -1 means scrollY
     * grew, and 1 means scrollY shrank.
     */
    private int mOrientation;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    public ScrollWebView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    /** fix WebView.setOverScrollMode will crash when somehow system not find webview package. */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable t) {
            String message = t.getMessage();
            // Only throwables whose message contains one of these fragments are logged and
            // dropped; any other, including one with a null or empty message, is rethrown.
            if (!TextUtils.isEmpty(message) && (
                    message.contains("Failed to load WebView provider: No WebView installed")
                            || message.contains(
                    "android.content.res.Resources$NotFoundException:failed to redirect ResourcesImpl")
                            || message.contains("android.content.pm.PackageManager$NameNotFoundException")
                            || message.contains("java.lang.RuntimeException: Cannot load WebView")
            )) {
                LogUtils.e("ScrollWebView", message);
            } else {
                throw t;
            }
        }
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mOrientation = 0;
        }
        if (scrollListener != null && ev.getAction() == MotionEvent.ACTION_UP) {

            // no scroll happened and the page cannot scroll: treat as direction 1
            if (mOrientation == 0 && !callScroll()) {
                mOrientation = 1;
            }

            // When the page can scroll but did not during this gesture, 0 is passed on unchanged.
            scrollListener.onUp(mOrientation);

        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }

        // A call where t equals oldt, such as a horizontal-only scroll, keeps the previous
        // direction.
        if (t - oldt > 0) {
            //向上滑动
            mOrientation = -1;
        } else if (t - oldt < 0) {
            //向下滑动
            mOrientation = 1;
        }

        scrollListener.onScrollChange(oldt, t, mOrientation);

        // Content height is multiplied by the scale to get pixels, and the end counts as reached
        // when its bottom is within 1px of the viewport bottom. For example, 2000 * 1.5 = 3000
        // against height 800 plus scrollY 2200. The end check runs first, so a call that matches
        // it does not also report the top.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            scrollListener.onPageEnd();
        } else if (getScrollY() == 0) {

            scrollListener.onPageTop();
        }
    }

    /**
     * True only when the scaled content is more than 10px taller than the view. For example, 1000
     * * 1.0 against a height of 995 leaves 5, so the result is false.
     */
    public boolean callScroll() {
        float wvContentHeight = this.getContentHeight() * this.getScale();
        float wvViewHeight = this.getHeight();
        return wvContentHeight - wvViewHeight > 10;
    }

    public interface OnScrollListener {

        void onUp(int orientation);

        void onPageEnd();

        void onPageTop();

        void onScrollChange(int oldt, int newt, int orientation);
    }
}
