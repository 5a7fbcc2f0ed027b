/*
 * Both ViewPager touch entry points run the same two steps: a locked pager returns false at once,
 * otherwise the event goes to ViewPager and any IllegalArgumentException it throws becomes false.
 */
package com.ke.libcore.core.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos: multi-touch gestures handed between the pager and a zooming
 * child can leave a stale pointer index, which ViewPager reports with IllegalArgumentException;
 * such events are dropped instead of crashing.
 */
public class MyViewPager extends ViewPager {

    private boolean locked;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A locked pager ignores swipes (e.g. while a photo is zoomed or tags are edited).
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            // Not intercepting leaves the whole gesture with the child, such as a zoomed photo.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            // Returning false means the pager does not consume the gesture, so it passes back up
            // to the parent.
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
