/*
 * Plays the lib_vr_loading frame animation centred and scaled to 80% of the view height,
 * optionally ringed by a translucent white circle. Flags repeat (default false), autoplay (default
 * true) and showcircle (default true) come from the VrLoadingView attributes. A layout listener
 * runs once to build the image matrix and circle rectangle, which onDraw uses. On attach the
 * animation starts if autoplay is set, and with repeat set a handler message restarts it every
 * 3160 ms; on detach the pending message is removed and the animation stopped.
 */
package com.ke.libcore.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ke.libcore.R;

public class VrLoadingView extends ImageView {
    private Handler mHandler;

    private AnimationDrawable mAnimationDrawable;
    private Paint mPaint;
    private boolean mIsAttach = false;
    private boolean mRepeatable; //是否重复播放
    private boolean mShowCircle; //是否展示圆圈
    private boolean mAutoPlay; //是否自动播放

    private RectF mRectF; // circle

    public VrLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VrLoadingView);
        mRepeatable = a.getBoolean(R.styleable.VrLoadingView_repeat, false);
        mAutoPlay = a.getBoolean(R.styleable.VrLoadingView_autoplay, true);
        mShowCircle = a.getBoolean(R.styleable.VrLoadingView_showcircle, true);
        a.recycle();
        // Needed so the image matrix built on first layout is honoured when drawing.
        setScaleType(ScaleType.MATRIX);
        mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.lib_vr_loading);
        setImageDrawable(mAnimationDrawable);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 重新开始播放动画
                mAnimationDrawable.stop();
                // Calling start() alone would be ignored while the animation is still running, so
                // it is stopped first to rewind to frame 0.
                mAnimationDrawable.start();
                if (mRepeatable) {
                    mHandler.sendEmptyMessageDelayed(0, 3160);
                }
            }

        };
        mPaint = new Paint();
        mPaint.setColor(0xCCFFFFFF);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        this.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //缩放适应
                int intWidth = mAnimationDrawable.getIntrinsicHeight();
                int height = bottom - top;
                // Example: drawable height 80, view height 100 gives scale 1.0; the drawable is
                // shifted by -40, left unscaled, then shifted by 50, centring it in a 100 by 100
                // square from the top-left.
                float scale = (height * 0.8F) / (float) intWidth;
                Matrix matrix = new Matrix();
                matrix.postTranslate(-intWidth / 2, -intWidth / 2);
                matrix.postScale(scale, scale);
                matrix.postTranslate(height / 2, height / 2);
                setImageMatrix(matrix);
                // Detaching the listener limits the fit to the first layout; later resizes do not
                // recompute matrix or circle.
                removeOnLayoutChangeListener(this);
                // A 1 px inset keeps half of the 2 px stroke from being clipped at the edges.
                mRectF = new RectF(1F, 1F, height - 1, height - 1);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttach = true;
        if (mAutoPlay) {
            mAnimationDrawable.start();
            if (mRepeatable) {
                mHandler.sendEmptyMessageDelayed(0, 3160);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped until the first layout has created the rectangle.
        if (mShowCircle && mRectF != null) {
            canvas.drawArc(mRectF, 0, 360, false, mPaint);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttach = false;
        // Removing message 0 stops the repeat cycle from firing after the view leaves the window.
        mHandler.removeMessages(0);
        mAnimationDrawable.stop();
    }
}
