/*
 * Draws a circular progress ring: a full background circle and, on top of it, an arc whose sweep
 * is the progress percentage of 360 degrees, both stroked with one shared Paint. Defaults come
 * from field initialisers; init then overrides them from the CircleProgressView styleable
 * attributes and builds the Paint. onMeasure recomputes the ring centre from the measured size,
 * and onDraw paints from the current fields. Setters only store values and none of them requests a
 * redraw, so changes appear on the next draw.
 */
package com.cydetec.common.vr.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.common.vr.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CircleProgressView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Default of 45dp, converted with the system density, e.g. 45 * 2.0 = 90px at density 2; an
     * XML progress_radius replaces it. The radius does not depend on the view size.
     */
    private float progressRadius = dpToPx(45);
    /**
     * -90 starts the arc at the top, since Canvas angles run clockwise from the positive x axis.
     */
    private float progressStartAngle = -90;

    /**
     * 进度条背景的颜色
     */
    private int progressBackgroundColor = Color.parseColor("#EDEDED");

    /**
     * 进度条颜色
     */
    private int progressColor = Color.parseColor("#358AFB");

    /**
     * 进度
     */
    private float progress = 0;

    /**
     * 进度条的宽度
     */
    private float progressStrokeWidth = dpToPx(5);

    /**
     * Ring centre, written by onMeasure and by setCircleX/setCircleY.
     */
    private float circleX;
    private float circleY;

    private Paint paint;
    /**
     * Last measured size; setWidth/setHeight write these, but onMeasure overwrites both and onDraw
     * never reads them.
     */
    private float width;
    private float height;

    public CircleProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor. attrs is null for the code-only constructor; each getter then
     * returns its default, which is the current field value for everything except progress, which
     * defaults to 0.
     */
    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 5914,
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        progress = typedArray.getFloat(R.styleable.CircleProgressView_progress, 0);
        progressColor = typedArray.getColor(R.styleable.CircleProgressView_progress_color, progressColor);
        progressBackgroundColor = typedArray.getColor(R.styleable.CircleProgressView_progress_background_color, progressBackgroundColor);
        progressStartAngle = typedArray.getFloat(R.styleable.CircleProgressView_progress_start_angle, progressStartAngle);
        progressStrokeWidth = typedArray.getDimension(R.styleable.CircleProgressView_progress_stroke_width, progressStrokeWidth);
        progressRadius = typedArray.getDimension(R.styleable.CircleProgressView_progress_radius, progressRadius);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Style, anti-aliasing and stroke width are set once here; onDraw changes only the colour.
        paint.setStrokeWidth(progressStrokeWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 5915, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre is taken from the measured size and the horizontal padding, so it overrides
        // any values set earlier through setCircleX or setCircleY.
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        // Example: measured width 300 with paddings 20 and 40 gives 20 + (300 - 20 - 40) / 2 =
        // 140. circleY uses the full height, with no vertical padding taken off.
        this.circleX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        this.circleY = height / 2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 5916,
                new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);
        paint.setColor(progressBackgroundColor);
        // The background circle is drawn first, so the progress arc paints over it.
        canvas.drawCircle(this.circleX, this.circleY, this.progressRadius, paint);

        paint.setColor(progressColor);
        // useCenter false draws only the stroked arc. The sweep is progress * 360 / 100, so
        // progress 25 gives 90 degrees clockwise from progressStartAngle; 100 or more draws the
        // whole circle, and negative progress sweeps anticlockwise.
        canvas.drawArc(new RectF(circleX - progressRadius, circleY - progressRadius, circleX + progressRadius, circleY + progressRadius),
                progressStartAngle, (progress * 360 / 100), false, paint);
    }

    private static float getScreenDensity() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5917,
                new Class[0], float.class);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        // Uses the system Resources, not the view's Context, so the density is that of the default
        // display.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * dp -> 像素
     */
    private static float dpToPx(float dp) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Float.valueOf(dp)}, null, changeQuickRedirect,
                true, 5918, new Class[]{float.class}, float.class);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        // Example: 5dp at density 3.0 gives 15px. This runs while the field initialisers execute,
        // after the View super constructor and before init.
        return dp * getScreenDensity();
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getCircleX() {
        return circleX;
    }

    public void setCircleX(float circleX) {
        this.circleX = circleX;
    }

    public float getCircleY() {
        return circleY;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
    }

    public float getProgressRadius() {
        return progressRadius;
    }

    public void setProgressRadius(float progressRadius) {
        this.progressRadius = progressRadius;
    }

    public float getProgressStartAngle() {
        return progressStartAngle;
    }

    public void setProgressStartAngle(float progressStartAngle) {
        this.progressStartAngle = progressStartAngle;
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Treated as a percentage by onDraw's division by 100; no clamping is done, and the new value
     * shows on the next draw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
    }
}
