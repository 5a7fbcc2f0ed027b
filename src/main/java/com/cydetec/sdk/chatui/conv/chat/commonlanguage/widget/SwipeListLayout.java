/*
 * Lets a row's content view be dragged left with ViewDragHelper to show a right-aligned menu
 * behind it, clamped between closed and fully open. onFinishInflate takes the two children,
 * onLayout measures the menu width and places both views by the current status, and the touch
 * methods feed the drag helper. A release or a setStatus call slides the content to a resting edge
 * and tells the listener first that the move started, then the new status.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row whose content (second child) slides left to show the menu behind it (first child,
 * aligned to the right edge). Tapping or swiping moves it between {@link Status#Open} and
 * {@link Status#Close}.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    /**
     * Told when the row starts opening or closing, and when it rests in a new status.
     */
    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper mDragHelper;
    private View mHiddenView;
    private View mItemView;
    private int mHiddenViewWidth;
    private Status mStatus = Status.Close;
    private OnSwipeStatusListener mListener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        mListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Opens or closes the row, sliding when {@code smooth}.
     */
    public void setStatus(Status status, boolean smooth) {
        // Before inflation finishes there is no content to move, so only the status is stored, and
        // onLayout later places the row by it. The listener is not told.
        if (mItemView == null) {
            mStatus = status;
            return;
        }
        int left = status == Status.Open ? -mHiddenViewWidth : 0;
        // The start callbacks run before the move and before updateStatus, so a
        // SideSlipStatusListener can close the other rows first. They fire even when the status
        // does not change.
        if (mListener != null) {
            if (status == Status.Open) {
                mListener.onStartOpenAnimation();
            } else {
                mListener.onStartCloseAnimation();
            }
        }
        // smoothSlideViewTo returns false when the view is already in place; in that case, or when
        // smooth is false, the content jumps by the difference. For example, opening from left 0
        // with a 300-wide menu offsets it by -300.
        if (smooth && mDragHelper.smoothSlideViewTo(mItemView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mItemView.offsetLeftAndRight(left - mItemView.getLeft());
        }
        // The status changes when the slide starts, not when it settles.
        updateStatus(status);
    }

    private void updateStatus(Status status) {
        if (mStatus != status) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatusChanged(status);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            mHiddenView = getChildAt(0);
            mItemView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHiddenView == null || mItemView == null) {
            return;
        }
        // The width is read here, so it is 0 until the first layout. Placing the content by
        // mStatus keeps an open row open across relayouts. For example, a 1080 row with a 300 menu
        // puts the menu at 780..1080 and open content at -300..780.
        mHiddenViewWidth = mHiddenView.getMeasuredWidth();
        int width = right - left;
        mHiddenView.layout(width - mHiddenViewWidth, 0, width, mHiddenView.getMeasuredHeight());
        int offset = mStatus == Status.Open ? -mHiddenViewWidth : 0;
        mItemView.layout(offset, 0, offset + mItemView.getMeasuredWidth(), mItemView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returns true so the layout keeps getting the rest of the gesture after the helper has
        // captured it.
        return true;
    }

    @Override
    public void computeScroll() {
        // This is called on each frame while settling; asking for another frame keeps the slide
        // going until it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mItemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range of 0, as before the first layout, means the helper never starts a horizontal
            // drag.
            return mHiddenViewWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between fully open and closed; with a 300-wide menu, -350 becomes
            // -300 and 20 becomes 0.
            return Math.max(-mHiddenViewWidth, Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any leftward fling opens and any rightward fling closes. With no velocity the row
            // opens when past half the menu: for a 300 menu, left -151 opens and -150 closes.
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -mHiddenViewWidth / 2);
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}
