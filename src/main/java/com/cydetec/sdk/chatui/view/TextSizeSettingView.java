/*
 * Stepped slider. onDraw draws a horizontal track with mPointCount tick marks, spaced step() apart
 * from left(), and a white, shadowed thumb. While a finger is down, the thumb follows mDragX,
 * clamped to the track. On release it snaps to the nearest stop, stores that in mPosition and
 * reports it. Call setPointCount before setDefaultPosition, because the position is clamped to the
 * stop count in effect at that moment.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with a fixed number of stops (4 by default) for the chat text size; reports the stop
 * the user lands on.
 */
public class TextSizeSettingView extends View {

    public interface OnPointResultListener {
        void onPointResult(int result);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of stops, 4 by default.
     */
    private int mPointCount = 4;
    private int mPosition;
    /**
     * Thumb x while dragging; -1 means no drag, and the thumb is drawn at mPosition's stop
     * instead.
     */
    private float mDragX = -1;
    /**
     * 12 dp. The track is inset by this amount at both ends, so the thumb fits over the first and
     * last stops.
     */
    private final float mThumbRadius;
    private OnPointResultListener mListener;

    public TextSizeSettingView(Context context) {
        this(context, null);
    }

    public TextSizeSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizeSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mLinePaint.setStrokeWidth(density);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#33000000"));
        // Software rendering, so that the shadow layer set on mThumbPaint is drawn around the
        // circle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        mListener = listener;
    }

    public void setPointCount(int count) {
        // At least 2 stops, so step() never divides by zero.
        mPointCount = Math.max(2, count);
        invalidate();
    }

    public void setDefaultPosition(int position) {
        mPosition = Math.max(0, Math.min(mPointCount - 1, position));
        invalidate();
    }

    private float left() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float step() {
        // The width inside the padding, minus the thumb's diameter, is split into mPointCount - 1
        // gaps. Width 300 px, no padding, radius 12 px and 4 stops give (300 - 24) / 3 = 92 px.
        return (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius) / (mPointCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three thumb radii plus vertical padding, which leaves room for the shadow; resolveSize
        // lets an exact or smaller parent limit win.
        int h = (int) (mThumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float left = left();
        float step = step();
        canvas.drawLine(left, cy, left + step * (mPointCount - 1), cy, mLinePaint);
        for (int i = 0; i < mPointCount; i++) {
            float x = left + step * i;
            // Each tick is one thumb radius tall and centred on the track.
            canvas.drawLine(x, cy - mThumbRadius / 2, x, cy + mThumbRadius / 2, mLinePaint);
        }
        float thumbX = mDragX >= 0 ? mDragX : left + step * mPosition;
        canvas.drawCircle(thumbX, cy, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = left();
        float step = step();
        // Clamping the touch to the track keeps the thumb from leaving it.
        float x = Math.max(left, Math.min(left + step * (mPointCount - 1), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mDragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragX = -1;
                // Snaps to the nearest stop. With the 92 px step above, x = 12 + 140 = 152 gives
                // 140 / 92 ≈ 1.52, which rounds to stop 2. A step of 0 or less, when the view is
                // no wider than the thumb, gives stop 0.
                mPosition = step > 0 ? Math.round((x - left) / step) : 0;
                invalidate();
                if (mListener != null) {
                    // Reported on every release and cancel, even when the stop is unchanged.
                    mListener.onPointResult(mPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
