/*
 * Keeps a map from each tracked view currently counted as visible to its ExposureRecord, which
 * holds the start time. Attach, window visibility, scrolls, layouts and touch releases all go
 * through checkExposure, which debounces them into doCheck. doCheck walks the whole tree, opens
 * records for newly visible tracked views and ends records whose views were not seen in that pass.
 * Detach and a hidden window end every open record at once.
 */
package com.ke.libcore.support.expose.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ke.libcore.support.expose.config.ExposureConfig;
import com.ke.libcore.support.expose.dispatch.ExposureDispatcher;
import com.ke.libcore.support.expose.log.ExposureTagUtil;
import com.ke.libcore.support.expose.model.ExposureKey;
import com.ke.libcore.support.expose.model.ExposureRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wraps a page's views and watches the tracked ones (views tagged under key -9002, see
 * ExposureTagUtil): a tracked view counts as exposed while at least half of it is on screen;
 * when it leaves the screen (or the page is detached) the exposure and its duration in ms are
 * dispatched through ExposureDispatcher. Checks run after layout, scrolling and touch.
 */
public class ExposureFrameLayout extends FrameLayout {

    private final Map<View, ExposureRecord> visibleRecords = new HashMap<>();
    private final ReuseLayoutHook hook = new ReuseLayoutHook(this);
    private final Rect rect = new Rect();
    private final Runnable checkRunnable = this::doCheck;
    /**
     * Scroll and layout events come in bursts; the 100 ms delay, plus the replacement done in
     * checkExposure, turns a burst into a single check.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> checkExposure(100);
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> checkExposure(100);

    public ExposureFrameLayout(Context context) {
        super(context);
    }

    /**
     * Checks the tracked views after the delay (ms); a pending check is replaced.
     */
    public void checkExposure(long delay) {
        // Removing the pending runnable first means that, for example, three calls 50 ms apart
        // with delay 100 give one check, 100 ms after the last call.
        removeCallbacks(checkRunnable);
        postDelayed(checkRunnable, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        checkExposure(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        removeCallbacks(checkRunnable);
        // Open records are ended before the view leaves, so their durations run up to the moment
        // of detach.
        endAll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only the end of a gesture schedules a check; the event is still passed on to the
            // children unchanged.
            checkExposure(300);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            checkExposure(0);
        } else {
            endAll();
        }
    }

    private void doCheck() {
        // With exposure switched off, no record is opened or ended here; detach and window hiding
        // still end records that are already open.
        if (!ExposureConfig.enabled) {
            return;
        }
        Map<View, Boolean> seen = new HashMap<>();
        walk(this, seen);
        Iterator<Map.Entry<View, ExposureRecord>> it = visibleRecords.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, ExposureRecord> e = it.next();
            // A record ends when its view is no longer at least half visible, has left the tree or
            // sits under a hidden ancestor, since in none of these cases does the view get into
            // seen.
            if (!seen.containsKey(e.getKey())) {
                end(e.getKey(), e.getValue());
                it.remove();
            }
        }
    }

    private void walk(View view, Map<View, Boolean> seen) {
        hook.applyHooks(view);
        if (ExposureTagUtil.isTracked(view) && isHalfVisible(view)) {
            seen.put(view, Boolean.TRUE);
            // A view that already has an open record keeps its original start time, so the
            // duration covers the whole continuous exposure.
            if (!visibleRecords.containsKey(view)) {
                ExposureRecord record = new ExposureRecord();
                record.key = new ExposureKey(keyName(view));
                record.data = view.getTag(-9002);
                record.startTime = System.currentTimeMillis();
                visibleRecords.put(view, record);
            }
        }
        // Children of a group that is not VISIBLE are not visited; a tracked group and tracked
        // views inside it are each recorded separately.
        if (view instanceof ViewGroup && view.getVisibility() == VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), seen);
            }
        }
    }

    private boolean isHalfVisible(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // The products are taken as long so large views cannot overflow int; a 100×200 view with
        // 100×100 on screen gives 10000·2 ≥ 20000, so it counts as exposed.
        long visibleArea = (long) rect.width() * rect.height();
        long area = (long) view.getWidth() * view.getHeight();
        return visibleArea * 2 >= area;
    }

    private static String keyName(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                // Uses the resource entry name of the view's id; an id with no resource entry
                // falls back to the class's simple name.
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        return view.getClass().getSimpleName();
    }

    private void end(View view, ExposureRecord record) {
        record.endTime = System.currentTimeMillis();
        int index = -1;
        if (view.getParent() instanceof ViewGroup) {
            // The index among the parent's children, or -1 when the parent is not a ViewGroup, as
            // after the view has been detached.
            index = ((ViewGroup) view.getParent()).indexOfChild(view);
        }
        ExposureDispatcher.dispatch(record.key, record.data, record.endTime - record.startTime, index);
    }

    private void endAll() {
        for (Map.Entry<View, ExposureRecord> e : visibleRecords.entrySet()) {
            end(e.getKey(), e.getValue());
        }
        visibleRecords.clear();
    }
}
