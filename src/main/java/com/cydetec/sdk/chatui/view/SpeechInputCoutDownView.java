/*
 * Draws a ring that fills clockwise from the top over a 10-second countdown, then hides itself.
 * start() runs a shared CountDownTimer and shows the view. Every 20 ms the timer's onTick stores
 * the elapsed fraction in mProgress and invalidates, and onDraw sweeps an arc of mProgress × 360
 * degrees. The constructors call init to build the paint and rect that onDraw needs. cancel()
 * stops the ticks but leaves the view visible with its last arc.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 语音识别倒计时
 */
public class SpeechInputCoutDownView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Countdown length in milliseconds. It is read when the timer field is built, so changing it
     * later does not affect that timer.
     */
    private static int totalTime = 10000;
    private Paint mPaint;
    private float mProgress;
    private float mStrokeWidth;
    private float mStrokeWidthOffset;
    private RectF mArcRect;

    /**
     * A single timer instance, with a 10000 ms total and a 20 ms tick, is reused across start()
     * calls.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(totalTime, 20) {
        @Override
        public void onTick(long millisUntilFinished) {
            // When a patch is installed in changeQuickRedirect and PatchProxy reports that it
            // handled the call, the body below is skipped.
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 12926, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Elapsed fraction of the countdown; for example, 7500 ms left gives (10000 - 7500) /
            // 10000 = 0.25, which draws a 90-degree arc.
            mProgress = (totalTime - millisUntilFinished) * 1.0f / totalTime;
            // The fraction can only go negative if millisUntilFinished exceeds totalTime; clamping
            // keeps the sweep from going counter-clockwise.
            if (mProgress < 0) {
                mProgress = 0;
            }
            invalidate();
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12927, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // mProgress is not reset here, so the next tick after a restart overwrites the full
            // arc.
            setVisibility(GONE);
        }
    };

    public SpeechInputCoutDownView(Context context) {
        super(context);
        init(context);
    }

    public SpeechInputCoutDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeechInputCoutDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12922, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCountDownTimer.start();
        setVisibility(VISIBLE);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only stops the ticks; the view stays visible and keeps drawing the last progress.
        mCountDownTimer.cancel();
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12924, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.chatui_dimen_3dp);
        // Half the stroke width, used in onDraw to inset the arc bounds.
        mStrokeWidthOffset = mStrokeWidth / 2f;

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.chatui_speechinput_green2));
        mPaint.setStyle(Paint.Style.STROKE);// 设置画笔样式为空心
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mArcRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 12925, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        //按画笔宽度的一半向内收缩，避免圆弧被裁切
        mArcRect.set(0 + mStrokeWidthOffset, 0 + mStrokeWidthOffset, getWidth() - mStrokeWidthOffset, getHeight() - mStrokeWidthOffset);
        // An angle of -90 starts at 12 o'clock, and a positive sweep runs clockwise. Passing false
        // draws an open arc without radius lines to the centre.
        canvas.drawArc(mArcRect, -90, mProgress * 360, false, mPaint);
    }
}
