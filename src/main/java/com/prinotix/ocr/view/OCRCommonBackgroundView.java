/*
 * Draws a translucent mask with a rounded-rectangle hole, a white border around the hole, and
 * inside it either a head icon with a prompt or a supplied bitmap. onMeasure derives the hole from
 * the measured width and loads the icon; onDraw reads both, so it relies on a measure pass first.
 * The mask color comes from the background_paint attribute when set, else black at alpha 175.
 * Callers read the hole through getShowRect and change its content with setShowBitmap.
 */
package com.prinotix.ocr.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prinotix.ocr.R;
import com.prinotix.ocr.util.ScreenUtil2;

/**
 * ocr背景带挖洞的view
 */
public class OCRCommonBackgroundView extends View {

    Paint backgroundPaint;
    int width;
    int height;
    private Rect showRect;
    Paint textPaint;
    /**
     * 头像图标的位置：2 为左侧居中，3 为右下角
     */
    public int iconHeadType = 0;
    private Bitmap showBitmap;
    private Rect headDrawRect;
    Paint strokePaint;

    public OCRCommonBackgroundView(Context context) {
        this(context, null);
    }

    public OCRCommonBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCRCommonBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String colorString = "";
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OCRCommonBackgroundView);
            colorString = ta.getString(R.styleable.OCRCommonBackgroundView_background_paint);
            ta.recycle();
        }
        backgroundPaint = new Paint();
        // Color.parseColor throws IllegalArgumentException for an unparseable attribute string,
        // which fails inflation.
        if (TextUtils.isEmpty(colorString)) {
            backgroundPaint.setARGB(175, 0, 0, 0);
        } else {
            backgroundPaint.setColor(Color.parseColor(colorString));
        }
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ScreenUtil2.dip2px(getContext(), 16));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(ScreenUtil2.dip2px(getContext(), 2));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        showRect = new Rect();
        headDrawRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The hole is 90% of the width and 0.63 of that tall, centered horizontally and 70dp from
        // the top. For a 1080px width: rectWidth 972, rectHeight (int)(972*0.63)=612, left
        // (1080-972)/2=54, right 1026, bottom top+612.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.width = measureWidth;
        height = (int) (measureWidth * 0.75);
        int rectWidth = (int) (measureWidth * 0.9);
        int rectHeight = (int) (rectWidth * 0.63);
        showRect.left = (measureWidth - rectWidth) / 2;
        showRect.top = ScreenUtil2.dip2px(getContext(), 70);
        showRect.right = showRect.left + rectWidth;
        showRect.bottom = showRect.top + rectHeight;
        // headRect keeps the icon's natural size and serves as the source rectangle in onDraw.
        headBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.lft_oct_icon_head);
        headRect = new Rect(0, 0, headBitmap.getWidth(), headBitmap.getHeight());
    }

    /**
     * Adds 90dp to a hole height computed from the screen width, not the measured width, so it
     * matches onMeasure only when the view spans the full screen width; a 1080px screen gives
     * (int)(1080*0.9*0.63)=612 for the hole.
     */
    public int getContentHeight(Activity activity) {
        int height = 0;
        height += ScreenUtil2.dip2px(getContext(), 90);
        int screenWidth = ScreenUtil2.getScreenWidth(activity);
        height += (int) (screenWidth * 0.9 * 0.63);
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(0, 0, 0, 0);

        int layerId = 0;
        int layerWidth = canvas.getWidth();
        int layerHeight = canvas.getHeight();
        // The offscreen layer makes the CLEAR draw erase only mask pixels in this layer, so the
        // hole turns transparent and what lies under the view shows through once restoreToCount
        // composites it back.
        layerId = canvas.saveLayer(0, 0, layerWidth, layerHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, layerWidth, layerHeight, backgroundPaint);
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF showRectF = new RectF(showRect.left, showRect.top, showRect.left + showRect.width(), showRect.top + showRect.height());
        canvas.drawRoundRect(showRectF, 30, 30, backgroundPaint);
        // backgroundPaint is reused every frame, so the xfermode must be reset, or the next onDraw
        // would clear the whole layer instead of filling it.
        backgroundPaint.setXfermode(null);
        canvas.drawRoundRect(showRectF, 30, 30, strokePaint);
        if (null == showBitmap) {
            // Type 2 centers the icon vertically, 24dp from the hole's left edge: a 612px hole and
            // a 200px icon give top offset (612-200)/2=206. Any type but 2 or 3, including the
            // default 0, draws no icon.
            if (iconHeadType == 2) {
                int rectHeight = (int) ((int) (width * 0.9) * 0.63);
                int top = (rectHeight - headBitmap.getHeight()) / 2;
                headDrawRect.top = showRect.top + top;
                headDrawRect.left = showRect.left + ScreenUtil2.dip2px(getContext(), 24);
                RectF headShowRectF = new RectF(headDrawRect.left, headDrawRect.top, headDrawRect.left + headRect.width(), headDrawRect.top + headRect.height());
                canvas.drawBitmap(headBitmap, headRect, headShowRectF, null);
            } else if (iconHeadType == 3) {
                headDrawRect.top = showRect.bottom - ScreenUtil2.dip2px(getContext(), 24) - headRect.height();
                headDrawRect.left = showRect.right - ScreenUtil2.dip2px(getContext(), 24) - headRect.width();
                RectF headShowRectF = new RectF(headDrawRect.left, headDrawRect.top, headDrawRect.left + headRect.width(), headDrawRect.top + headRect.height());
                canvas.drawBitmap(headBitmap, headRect, headShowRectF, null);
            }
            // textPaint is center aligned, so x = width / 2 centers the prompt; y is its baseline,
            // 60dp below the hole.
            canvas.drawText("请将证件置于框内，并点击按钮拍摄", width / 2, showRect.bottom + ScreenUtil2.dip2px(getContext(), 60), textPaint);
        } else {
            // The 2dp stroke is centered on the hole edge, so a 1dp inset keeps the bitmap inside
            // the border.
            int offset = ScreenUtil2.dip2px(getContext(), 1);
            Rect rect = new Rect(0, 0, showBitmap.getWidth(), showBitmap.getHeight());
            RectF bitmapRectF = new RectF(showRect.left + offset, showRect.top + offset, showRect.right - offset, showRect.bottom - offset);
            // Corners are rounded by 30 in the bitmap's own pixels before drawBitmap scales it
            // into the hole, so the visible radius matches the hole's corners only when both sizes
            // match.
            canvas.drawBitmap(createRoundedBitmap(showBitmap, showBitmap.getWidth(), showBitmap.getHeight(), 30, 0), rect, bitmapRectF, null);
            canvas.drawText("", showRect.bottom + ScreenUtil2.dip2px(getContext(), 60), width / 2, textPaint);
        }
        canvas.restoreToCount(layerId);
    }

    /**
     * No invalidate here, so a new type shows at the next redraw.
     */
    public void setIconHeadType(int iconHeadType) {
        this.iconHeadType = iconHeadType;
    }

    /**
     * Returns the same Rect that onMeasure updates in place, so a held reference follows later
     * measures.
     */
    public Rect getShowRect() {
        return showRect;
    }

    /**
     * Null returns the hole to the icon and prompt mode; invalidate schedules the redraw that
     * picks the branch.
     */
    public void setShowBitmap(Bitmap bitmap) {
        this.showBitmap = bitmap;
        invalidate();
    }

    /**
     * Scales source to width by height through the shader's local matrix (400x300 into 200x150
     * gives 0.5 on both axes), fills a rounded rectangle inset by borderWidth with it, and strokes
     * a green border there only when borderWidth is positive. A null source gives null.
     */
    public static Bitmap createRoundedBitmap(Bitmap source, int width, int height, int radius, int borderWidth) {
        if (source == null) {
            return null;
        }
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(width * 1.0F / srcWidth, height * 1.0F / srcHeight);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        RectF rectF = new RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(Color.GREEN);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
        return output;
    }

    private Bitmap headBitmap;
    private Rect headRect;
}
