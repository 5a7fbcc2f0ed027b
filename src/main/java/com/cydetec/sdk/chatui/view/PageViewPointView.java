/*
 * Indicator dot whose look depends on hasRes. When two positive drawable ids are given, it
 * measures and draws the drawable for the current state; otherwise it draws a filled circle 6 dp
 * across. The view is always mMargin wider than the dot on each side; this margin is set as
 * horizontal padding and subtracted again in onDraw. setPointSelected redraws only on an actual
 * change, so callers can set every dot each time the page changes.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import android.view.View;

import com.cydetec.sdk.chatui.util.DpUtil;

/**
 * One dot of a page indicator. Without drawables it draws a round dot (dark when selected);
 * with drawables it shows res[0] when normal and res[1] when selected.
 */
public class PageViewPointView extends View {
    private static final int DEFAULT_SIZE_DP = 6;
    private static final int DEFAULT_MARGIN_DP = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawable ids in {normal, selected} order; null, or fewer than two positive ids, falls back
     * to plain dots.
     */
    private final int[] mPointRes;
    private final int mMargin;
    /**
     * Dot diameter in px for plain dots, and the fallback size when a drawable has no intrinsic
     * width.
     */
    private final int mSize;
    private boolean mSelected;

    public PageViewPointView(Context context) {
        // No drawables, and the default 3 dp margin on each side.
        this(context, null, DpUtil.dip2px(context, DEFAULT_MARGIN_DP));
    }

    /**
     * @param pointRes {normal, selected} drawables, or null for plain dots
     * @param marginPx space left and right of the dot
     */
    public PageViewPointView(Context context, int[] pointRes, int marginPx) {
        super(context);
        mPointRes = pointRes;
        mMargin = marginPx;
        mSize = DpUtil.dip2px(context, DEFAULT_SIZE_DP);
        setPadding(mMargin, 0, mMargin, 0);
        updateBackground();
    }

    public void setPointSelected(boolean selected) {
        if (mSelected == selected) {
            return;
        }
        mSelected = selected;
        updateBackground();
        invalidate();
    }

    public boolean isPointSelected() {
        return mSelected;
    }

    private boolean hasRes() {
        // Ids of 0 or below count as unset.
        return mPointRes != null && mPointRes.length >= 2 && mPointRes[0] > 0 && mPointRes[1] > 0;
    }

    private void updateBackground() {
        if (hasRes()) {
            setBackground(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mSize;
        int h = mSize;
        if (hasRes()) {
            // Measures with the drawable for the current state; a drawable without an intrinsic
            // width keeps the 6 dp default.
            android.graphics.drawable.Drawable d = getContext().getResources().getDrawable(mPointRes[mSelected ? 1 : 0]);
            if (d != null && d.getIntrinsicWidth() > 0) {
                w = d.getIntrinsicWidth();
                h = d.getIntrinsicHeight();
            }
        }
        // Only the width includes the margins: a 6 dp dot with 3 dp margins measures 12 dp wide
        // and 6 dp high.
        setMeasuredDimension(w + 2 * mMargin, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - 2 * mMargin;
        int h = getHeight();
        if (hasRes()) {
            android.graphics.drawable.Drawable d = getContext().getResources().getDrawable(mPointRes[mSelected ? 1 : 0]);
            if (d != null) {
                // Stretches the drawable over the space between the two margins.
                d.setBounds(mMargin, 0, mMargin + w, h);
                d.draw(canvas);
            }
            return;
        }
        mPaint.setColor(mSelected ? Color.parseColor("#666666") : Color.parseColor("#D8D8D8"));
        // The radius comes from the shorter side, so the circle stays round if the parent lays the
        // view out non-square.
        float r = Math.min(w, h) / 2f;
        canvas.drawCircle(mMargin + w / 2f, h / 2f, r, mPaint);
    }
}
