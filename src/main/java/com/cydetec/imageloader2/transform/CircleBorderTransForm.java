/*
 * Glide transformation that circle-crops the image to the output size and then strokes a ring of
 * the set width and colour just inside the circle's edge. Width and colour feed the cache key,
 * equals and hashCode, so different borders are cached apart.
 */
package com.cydetec.imageloader2.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Circle crop with a ring of borderWidth pixels in borderColor drawn inside its edge.
 */
public class CircleBorderTransForm extends BitmapTransformation {
    private static final String ID = "com.cydetec.imageloader2.transform.CircleBorderTransForm";

    /**
     * Ring thickness in pixels; zero or less returns the plain circle.
     */
    private final int mBorderWidth;
    private final int mBorderColor;

    /**
     * context is not used.
     */
    public CircleBorderTransForm(Context context, int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (mBorderWidth <= 0) {
            return circle;
        }
        // A Canvas can draw only into a mutable bitmap; if the copy fails the circle is returned
        // without a ring.
        if (!circle.isMutable()) {
            Bitmap copy = circle.copy(Bitmap.Config.ARGB_8888, true);
            if (copy == null) {
                return circle;
            }
            circle = copy;
        }
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);
        float size = Math.min(circle.getWidth(), circle.getHeight());
        // The stroke is centred on the radius, so half the width is taken off to keep the ring
        // inside the bitmap: 100x100 with width 4 gives radius 48, ring from 46 to 50.
        float radius = size / 2f - mBorderWidth / 2f;
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius, paint);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // After the id: width then colour, each a 4-byte big-endian int.
        messageDigest.update(ByteBuffer.allocate(8).putInt(mBorderWidth).putInt(mBorderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleBorderTransForm)) {
            return false;
        }
        CircleBorderTransForm other = (CircleBorderTransForm) o;
        return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * mBorderWidth + 17 * mBorderColor;
    }
}
