/*
 * Draws a rounded progress bar: a full-width background with a filled part proportional to
 * currentProgress / maxProgress. It also implements LayoutableView, so the component framework can
 * measure and lay it out directly. Setters only store values, and only setCurrentProgress triggers
 * a redraw.
 */
package com.tmall.wireless.vaf.virtualview.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.common.TemplateUtils;
import com.tmall.wireless.vaf.virtualview.core.LayoutableView;

public class ProgressBarView extends View implements LayoutableView {

    private float maxProgress;

    private float currentProgress;
    private int progressColor;
    private int progressBgColor;

    private Paint mPaint;
    private RectF bgRect;
    private RectF progressRect;
    private int mHeight;
    private int mWidth;
    private float progressRadius;

    public ProgressBarView(Context context) {
        super(context);
        this.maxProgress = 100.0F;
        this.progressColor = Color.GREEN;
        this.progressBgColor = Color.rgb(211, 211, 211);

        this.mPaint = new Paint();

        this.bgRect = new RectF();
        this.progressRect = new RectF();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        // The value is clamped to the current maximum, so a value of 150 against a maximum of 100
        // is stored as 100. Callers have to set the maximum first.
        this.currentProgress = Math.min(this.maxProgress, currentProgress);
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
    }

    public void setProgressRadius(float radius) {
        this.progressRadius = radius;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width fills the offered size for EXACTLY and AT_MOST. It falls back to 15 dp only when
        // the width is UNSPECIFIED.
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            this.mWidth = widthSize;
        }else{
            this.mWidth = TemplateUtils.dpToPx(15.0d);
        }

        // Height uses the offered size only for EXACTLY. A wrap-content or unconstrained height
        // becomes 15 dp, for example.
        if(heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            this.mHeight = TemplateUtils.dpToPx(15.0d);
        }else {
            this.mHeight = heightSize;
        }
        setMeasuredDimension(this.mWidth, this.mHeight);
    }

    protected void onDraw(Canvas canvas) {
        this.mPaint.setAntiAlias(true);
        // A radius of zero means "not set", and half the height is used instead. A 30 px tall bar
        // gets radius 15, giving fully rounded ends.
        float radius = this.progressRadius == 0.0F ? (float) this.mHeight / 2.0F : this.progressRadius;
        this.mPaint.setColor(this.progressBgColor);
        this.bgRect.set(0.0F, 0.0F,  (float) this.mWidth, (float) this.mHeight);
        canvas.drawRoundRect(this.bgRect, radius, radius, this.mPaint);

        // For example, a current value of 40 with a maximum of 100 gives 0.4, so a 200 px wide bar
        // fills 80 px.
        float progress = this.currentProgress * 1.0F / this.maxProgress;
        if(progress!=0){
            this.mPaint.setColor(this.progressColor);
        }else{
            // Colour 0 is fully transparent, so an empty bar draws a zero-width rectangle that
            // cannot be seen.
            this.mPaint.setColor(0);
        }
        this.progressRect.set(0.0F, 0.0F,  (float)this.mWidth * progress, (float) this.mHeight);
        canvas.drawRoundRect(this.progressRect, radius, radius, this.mPaint);
        this.progressRect.set(0.0F, 0.0F, (float)this.mWidth * progress, (float) this.mHeight);

    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        // This calls onMeasure directly, skipping the framework's measure() pass. By contrast,
        // measureWithSpecs goes through measure(), which also calls onMeasure.
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void layoutComponent(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void measureWithSpecs(int widthSpec, int heightSpec) {
        this.measure(widthSpec, heightSpec);
    }

    @Override
    public void layoutWithBounds(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
    }
}
