/*
 * Custom view that draws mMax five-point stars in a row and turns touches into a whole-star
 * rating. Touches and programmatic calls both go through setRating, which clamps the value,
 * redraws and notifies the listener only when the value changed. The size is fixed in dp at
 * construction and padding is added to it. Drawing and hit-testing use the same star-plus-gap
 * spacing, so the star under the finger is the one that lights.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of stars the user taps or drags to rate (1..max, whole stars).
 */
public class CommonRatingBar extends View {

    public interface OnSeekChangedListener {
        /**
         * @param progress rating in percent of the maximum
         * @param ratings  number of stars
         */
        void onSeekChanged(CommonRatingBar bar, int progress, int ratings);
    }

    private static final int DEFAULT_MAX = 5;
    /**
     * Stars below the rounded rating use COLOR_ON and the rest COLOR_OFF.
     */
    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path, rebuilt by buildStar for each star in turn, so drawing allocates nothing.
     */
    private final Path mStarPath = new Path();
    private int mMax = DEFAULT_MAX;
    private float mRating;
    private float mStarSize;
    private float mStarGap;
    private OnSeekChangedListener mListener;

    public CommonRatingBar(Context context) {
        this(context, null);
    }

    public CommonRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp stars with 8 dp gaps, which at density 3 gives 72 px and 24 px.
        mStarSize = 24 * density;
        mStarGap = 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        mListener = listener;
    }

    public void setMax(int max) {
        // At least one star, so the percent division in setRating never divides by zero.
        mMax = Math.max(1, max);
        requestLayout();
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setRating(float rating) {
        // Clamped to 0..mMax; a fractional value is kept as set and only its rounding shows.
        float value = Math.max(0, Math.min(mMax, rating));
        // Exact float comparison, so setting the same value again (each move within one star) does
        // not notify the listener.
        boolean changed = value != mRating;
        mRating = value;
        invalidate();
        if (changed && mListener != null) {
            // With mMax 5 and rating 3, progress is round(300/5) = 60 and ratings is 3.
            mListener.onSeekChanged(this, Math.round(mRating * 100 / mMax), Math.round(mRating));
        }
    }

    public float getRatings() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 24 dp stars with 8 dp gaps need 5*24 + 4*8 = 152 dp plus padding; resolveSize then
        // applies the parent's limits.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mMax * mStarSize + (mMax - 1) * mStarGap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mStarSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < mMax; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarGap);
            // A rating of 2.5 rounds to 3 and lights the first three stars.
            mPaint.setColor(i < Math.round(mRating) ? COLOR_ON : COLOR_OFF);
            buildStar(left + mStarSize / 2, top + mStarSize / 2, mStarSize / 2);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // The inner points sit at 45% of the outer radius, which sets how deep the notches are.
        float inner = outer * 0.45f;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points alternate between outer and inner every 36 degrees, starting straight up
            // at 90 degrees; y is subtracted because screen y grows downwards.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each star plus its gap forms one slot, and ceil makes any point inside slot n
                // give n stars: with 32 px slots, x 40 gives ceil(1.25) = 2.
                int stars = (int) Math.ceil(x / (mStarSize + mStarGap));
                // A touch left of the first star still rates 1, and one right of the last rates
                // mMax.
                setRating(Math.max(1, Math.min(mMax, stars)));
                // Only the lift calls performClick, so a whole drag counts as one click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
