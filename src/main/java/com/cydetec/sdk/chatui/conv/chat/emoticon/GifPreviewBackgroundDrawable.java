/*
 * Paints a bubble background: a rounded rectangle with an arrow pointing down from its bottom
 * edge, with the tip at an x that the owner sets through setArrowLocationX. The outline is a
 * single Path built in updateBoundsPath and rebuilt whenever the bounds or the arrow x change;
 * draw only replays it. getPadding reserves the arrow height at the bottom so that content stays
 * in the rounded body. Sizes are given in dp and turned into pixels once, in the constructor.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.cydetec.common.utils.device.DensityUtil;

public class GifPreviewBackgroundDrawable extends Drawable {
    private static final int ARROW_HEIGHT_DP = 13;
    private static final int ARROW_BOTTOM_WIDTH_DP = 25;
    private static final int BACKGROUND_CORNER_RADIUS_DP = 8;
    private static final float BORDER_STROKE_WIDTH_DP = 0.5f;

    private static final int BACKGROUND_BORDER_COLOR = 0xFFE5E5E5;
    private static final int BACKGROUND_COLOR = 0xF2FFFFFF;

    private final float mArrowHeightPixel;
    private final float mArrowBottomWidthPixel;
    private final float mCornerRadiusPixel;

    private final Path mBoundsPath = new Path();
    /**
     * Arrow tip position: x comes from setArrowLocationX and is 0 until set; y becomes
     * bounds.bottom on each rebuild.
     */
    private final float[] mBottomArrowPos = new float[2];

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GifPreviewBackgroundDrawable(Context context) {
        mArrowHeightPixel = DensityUtil.dip2px(context, ARROW_HEIGHT_DP);
        mArrowBottomWidthPixel = DensityUtil.dip2px(context, ARROW_BOTTOM_WIDTH_DP);
        mCornerRadiusPixel = DensityUtil.dip2px(context, BACKGROUND_CORNER_RADIUS_DP);
        float borderStrokeWidthPixel = DensityUtil.dip2px(context, BORDER_STROKE_WIDTH_DP);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderStrokeWidthPixel);
        mBorderPaint.setColor(BACKGROUND_BORDER_COLOR);

        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(BACKGROUND_COLOR);
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(0, 0, 0, (int) mArrowHeightPixel);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The clip limits drawPaint to the bubble. The border stroke is centered on the path, so
        // the clip also hides its outer half.
        canvas.clipPath(mBoundsPath);
        canvas.drawPaint(mBgPaint);
        canvas.drawPath(mBoundsPath, mBorderPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter affect only the fill; the border paint is left unchanged.
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mBgPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public ColorFilter getColorFilter() {
        return mBgPaint.getColorFilter();
    }

    @Override
    public int getOpacity() {
        // Pixels outside the outline, beside the arrow and at the corners, are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBoundsPath();
    }

    public void setArrowLocationX(int arrowX) {
        mBottomArrowPos[0] = arrowX;
        updateBoundsPath();
        invalidateSelf();
    }

    private void updateBoundsPath() {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();

        mBottomArrowPos[1] = bounds.bottom;

        // Corner rectangles start at the origin and are moved by width and height, while the arrow
        // uses the bounds edges; the two agree when the bounds start at (0,0).
        float cornerSize = mCornerRadiusPixel * 2;
        RectF rect = new RectF(0, 0, cornerSize, cornerSize);
        mBoundsPath.rewind();

        // left top corner
        mBoundsPath.moveTo(bounds.left, bounds.top + mArrowHeightPixel);
        // arcTo without forceMoveTo joins the previous point with a straight line, so the arcs and
        // the arrow form one continuous outline.
        mBoundsPath.arcTo(rect, 180f, 90f);

        // right top corner
        rect.offset(w - cornerSize, 0);
        mBoundsPath.arcTo(rect, 270f, 90f);

        // right bottom corner
        rect.offset(0, h - cornerSize - mArrowHeightPixel);
        mBoundsPath.arcTo(rect, 0f, 90f);

        // bottom arrow
        float baseEndX = Math.min(mBottomArrowPos[0] + mArrowBottomWidthPixel / 2.0f, bounds.right - mCornerRadiusPixel);
        float baseY = bounds.bottom - mArrowHeightPixel;

        mBoundsPath.lineTo(baseEndX, baseY);
        mBoundsPath.lineTo(mBottomArrowPos[0], mBottomArrowPos[1]);
        // Mirrors the right base end around the tip, which keeps the arrow symmetric.
        mBoundsPath.lineTo(2 * mBottomArrowPos[0] - baseEndX, baseY);

        // left bottom corner
        rect.offset(-(w - cornerSize), 0);
        mBoundsPath.arcTo(rect, 90f, 90f);

        mBoundsPath.close();
    }
}
