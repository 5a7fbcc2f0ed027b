package com.ke.libcore.core.ui.refreshrecycle.refresh;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertFalse;

/** The pull-to-refresh frame of the app's lists: a sideways drag inside the list turns pull-to-refresh off. */
@RunWith(RobolectricTestRunner.class)
public class RecyclePtrFrameLayoutTest {

    @Test
    public void slowSidewaysDragTurnsPullToRefreshOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullRefreshRecycleView list = new PullRefreshRecycleView(activity);
        activity.setContentView(list);
        PtrFrameLayout frame = list.getPtrFrameLayout();
        // Each move is half the touch slop; together they go three slops sideways.
        int step = Math.max(1, ViewConfiguration.get(activity).getScaledTouchSlop() / 2);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 6; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100 + i * step, 100, 0));
        }
        assertFalse(frame.isEnabled());
    }
}
