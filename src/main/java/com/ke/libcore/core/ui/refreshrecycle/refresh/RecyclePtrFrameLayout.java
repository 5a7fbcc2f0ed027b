/*
 * Pull-to-refresh frame that builds its own full-size RecyclerView child and decides on each touch
 * whether the frame may act. dispatchTouchEvent refreshes the slop, records the down point, and on
 * each move compares horizontal and vertical travel from that point once either exceeds the slop.
 * A mostly horizontal move disables the frame and blocks interception, and a mostly vertical one
 * enables it again. Up and cancel re-enable the frame, and every event is then passed on to
 * PtrFrameLayout.
 */
package com.ke.libcore.core.ui.refreshrecycle.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RecyclePtrFrameLayout extends PtrFrameLayout {

    /**
     * Created in init and added as this frame's content child; subclasses use it directly.
     */
    protected RecyclerView mRecyclerView;

    /**
     * Reloaded from ViewConfiguration on every dispatched event.
     */
    private int touchSlop;
    /**
     * Baseline point for move comparisons, set on down and moved forward by handleTouchMove.
     */
    private int lastX;
    private int lastY;

    public RecyclePtrFrameLayout(Context context) {
        this(context, null);
    }

    public RecyclePtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclePtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRecyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 初始化touchSlop
        initTouchSlop();
        // getAction keeps the pointer index bits, so multi-touch pointer down and up events fall
        // into the default branch and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                restoreEnabled();
                break;
            case MotionEvent.ACTION_CANCEL:
                restoreEnabled();
                break;
            default:
                break;
        }
        // The enabled state is updated before the frame handles this same event.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 记录down坐标
     *
     * @param ev MotionEvent
     */
    private void saveTouchDown(MotionEvent ev) {
        if (mRecyclerView != null) {
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
        }
    }

    /**
     * 控制PtrLayout与RecyclerView的事件分发：横向滑动时禁用PtrLayout，纵向滑动时恢复PtrLayout。
     *
     * @param ev MotionEvent
     */
    private void handleTouchMove(MotionEvent ev) {
        if (mRecyclerView != null) {
            int currentX = (int) ev.getX();
            int currentY = (int) ev.getY();

            // 是否大于滑动阈值
            if (Math.abs(currentX - lastX) > touchSlop || Math.abs(currentY - lastY) > touchSlop) {
                // With a slop of 8, moving 20 right and 5 down disables the frame; equal travel
                // counts as vertical.
                if (Math.abs(currentX - lastX) > Math.abs(currentY - lastY)) {
                    // 若横向滑动，禁止PtrLayout拦截事件
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                    setEnabled(false);
                } else {
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);
                    setEnabled(true);
                }
                // The baseline moves only once a move passes the slop, so slow moves add up
                // until they do.
                lastX = currentX;
                lastY = currentY;
            }
        }
    }

    /**
     * 恢复PtrLayout为可用状态。
     */
    private void restoreEnabled() {
        if (mRecyclerView != null) {
            // Guarantees the next gesture starts with the frame enabled, even after a horizontal
            // swipe.
            setEnabled(true);
        }
    }

    /**
     * 获取系统touchSlop作为滑动判断的阈值
     */
    private void initTouchSlop() {
        if (getContext() != null) {
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // The scaled slop is in pixels for the device density, so the threshold covers the
            // same physical distance on every screen.
            touchSlop = configuration.getScaledTouchSlop();
        } else {
            touchSlop = 6;
        }
    }


}
