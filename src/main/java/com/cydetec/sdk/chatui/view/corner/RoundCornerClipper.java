/*
 * Paints a chosen color over everything outside a rounded rectangle, so a host view gets rounded
 * corners after drawing itself. The host forwards its size through onSizeChanged and calls
 * drawCorner last in its own draw. The radius setters and onSizeChanged each rebuild one shared
 * path from the stored bounds and radii, so they may be called in any order. Most methods first
 * ask the Robust PatchProxy whether a patch handles the call; if it does, they return without
 * running their own body.
 */
package com.cydetec.sdk.chatui.view.corner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

import com.cydetec.common.utils.android.Version;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     Desc: 圆角剪切工具类
 * </pre>
 */
public class RoundCornerClipper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Corner flags are distinct bits so they can be OR-ed: TOP_LEFT 1, TOP_RIGHT 2, BOTTOM_LEFT 4,
     * BOTTOM_RIGHT 8, and ALL is 15.
     */
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 1 << 1;
    public static final int BOTTOM_LEFT = 1 << 2;
    public static final int BOTTOM_RIGHT = 1 << 3;
    public static final int ALL = TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CORNER {
    }

    /**
     * Outline of the area that keeps its content, rebuilt from mClipBoundsRectF and mRadiusArray
     * whenever either of them changes.
     */
    private final Path mClipPath = new Path();
    private final RectF mClipBoundsRectF = new RectF();
    /**
     * 四个角的圆角值数组，每个角占 2 个 float 值（x、y 方向的圆角大小），
     * 依次为左上、右上、右下、左下
     */
    private final float[] mRadiusArray = new float[8];
    /**
     * Color painted outside the outline; the transparent default, drawn in SRC mode, clears those
     * corner pixels rather than covering them.
     */
    private int mRoundCornerColor = Color.TRANSPARENT;

    public RoundCornerClipper(View target) {
        disableViewHardwareAccelerateIfNecessary(target);
    }

    /**
     * Android api < 19 时关闭硬件加速
     **/
    private void disableViewHardwareAccelerateIfNecessary(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect,
                false, 13244, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Below API 19 the view is moved to a software layer so that the clipPath in drawCorner
        // takes effect on those releases.
        if (Version.lessThan(Build.VERSION_CODES.KITKAT)) {
            target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void onSizeChanged(int w, int h) {
        if (PatchProxy.proxy(new Object[]{w, h}, this,
                changeQuickRedirect, false, 13245,
                new Class[]{int.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        mClipBoundsRectF.set(0, 0, w, h);
        updateClipPath();
    }

    private void updateClipPath() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
                false, 13246, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        // rewind drops the previous outline, so repeated size or radius changes do not pile up
        // shapes in one path.
        mClipPath.rewind();
        // addRoundRect reads the eight radii as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, which is why the setters put bottom-right at 4-5 and
        // bottom-left at 6-7.
        mClipPath.addRoundRect(mClipBoundsRectF, mRadiusArray, Path.Direction.CW);
    }

    public void drawCorner(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect,
                false, 13247, new Class[]{Canvas.class},
                Void.TYPE).isSupported) {
            return;
        }
        canvas.save();
        // DIFFERENCE limits drawing to the area outside the rounded rectangle; with all radii zero
        // the outline covers the whole view and nothing is painted.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mRoundCornerColor, PorterDuff.Mode.SRC);
        canvas.restore();
    }

    /**
     * The new color is used from the next drawCorner on; neither this nor the radius setters
     * request a redraw.
     */
    public void setRoundCornerColor(int roundCornerColor) {
        mRoundCornerColor = roundCornerColor;
    }


    /**
     * 同时设置 x、y 方向上的圆角
     *
     * @param radius 圆角大小，单位：像素
     * @param corner 设置圆角的边角
     */
    public void setRadius(float radius, @CORNER int corner) {
        if (PatchProxy.proxy(new Object[]{radius, corner}, this, changeQuickRedirect,
                false, 13248, new Class[]{float.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        setRadius(radius, radius, corner);
    }

    /**
     * 同时分别设置 x、y 方向上的圆角
     *
     * @param radiusX 在 x 方向上的圆角大小，单位：像素
     * @param radiusY 在 y 方向上的圆角大小，单位：像素
     * @param corner 设置圆角的边角
     */
    public void setRadius(float radiusX, float radiusY, @CORNER int corner) {
        if (PatchProxy.proxy(new Object[]{radiusX, radiusY, corner}, this, changeQuickRedirect,
                false, 13249, new Class[]{float.class, float.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Each flag present in corner overwrites only that corner's pair. For example, corner 9
        // (TOP_LEFT | BOTTOM_RIGHT) with 8 and 4 sets indices 0-1 and 4-5 to 8 and 4.
        if (hasFlag(corner, TOP_LEFT)) {
            mRadiusArray[0] = radiusX;
            mRadiusArray[1] = radiusY;
        }
        if (hasFlag(corner, TOP_RIGHT)) {
            mRadiusArray[2] = radiusX;
            mRadiusArray[3] = radiusY;
        }
        if (hasFlag(corner, BOTTOM_LEFT)) {
            mRadiusArray[6] = radiusX;
            mRadiusArray[7] = radiusY;
        }
        if (hasFlag(corner, BOTTOM_RIGHT)) {
            mRadiusArray[4] = radiusX;
            mRadiusArray[5] = radiusY;
        }
        // The path is rebuilt only when corner holds at least one known flag; 0 or bits outside
        // ALL change nothing.
        if ((corner & ALL) > 0) {
            updateClipPath();
        }
    }

    public void setRadius(float topLeftRadius,
                          float topRightRadius,
                          float bottomLeftRadius,
                          float bottomRightRadius) {
        if (PatchProxy.proxy(new Object[]{topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius},
                this, changeQuickRedirect,
                false, 13250,
                new Class[]{float.class, float.class, float.class, float.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Sets all four corners, each with the same x and y radius, then rebuilds the path.
        mRadiusArray[0] = topLeftRadius;
        mRadiusArray[1] = topLeftRadius;

        mRadiusArray[2] = topRightRadius;
        mRadiusArray[3] = topRightRadius;

        mRadiusArray[4] = bottomRightRadius;
        mRadiusArray[5] = bottomRightRadius;

        mRadiusArray[6] = bottomLeftRadius;
        mRadiusArray[7] = bottomLeftRadius;

        updateClipPath();
    }

    private static boolean hasFlag(int mask, int flag) {
        return (mask & flag) == flag;
    }
}
