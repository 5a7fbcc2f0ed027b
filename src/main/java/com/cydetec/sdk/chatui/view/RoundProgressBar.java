/*
 * Ring progress view. onDraw fits an oval inside the padding and draws the full ring in
 * mRingColor. It then draws an arc in mProgressColor, clockwise from the top, sized by mProgress /
 * mMax. The max and progress setters are synchronized and redraw through postInvalidate, so they
 * may be called from a thread other than the UI thread.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with an arc for the progress (0..max, max 100 by default).
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;
    private int mRingColor = Color.parseColor("#33FFFFFF");
    private int mProgressColor = Color.WHITE;
    /**
     * 2 dp in px, fixed at construction.
     */
    private float mStrokeWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeWidth = 2 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized void setMax(int max) {
        // Values of 0 or below are ignored, so mMax stays positive and the sweep calculation never
        // divides by zero.
        if (max > 0) {
            mMax = max;
            postInvalidate();
        }
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setProgress(int progress) {
        // Clamps to 0..mMax: with max 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(mMax, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public void setRingColor(int color) {
        mRingColor = color;
        // Unlike the progress setters, this uses invalidate, so call it on the UI thread.
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        // Uses invalidate, so call it on the UI thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's outline, so insetting by half its width keeps the
        // ring inside the padding.
        float half = mStrokeWidth / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mRingColor);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(mProgressColor);
        // -90 degrees is the top. Progress 25 of 100 sweeps 360 * 25 / 100 = 90 degrees, ending at
        // the right-hand side.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
    }
}
