/*
 * Glide transformation that centre-crops the loaded bitmap to a fixed size. equals, hashCode and
 * the disk cache key all cover width, height and url. Glide therefore caches one result per
 * combination and reuses it only for an identical transformation.
 */
package com.cydetec.common.vr.view.gyroscope;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the VR cover to the size of the view it opens from (centre crop to width x height), so
 * the enter animation starts from the same picture.
 */
public class GlideTransFormation extends BitmapTransformation {
    private static final String ID = "com.cydetec.common.vr.view.gyroscope.GlideTransFormation";
    private final int width;
    private final int height;
    private final String url;

    public GlideTransFormation(int width, int height, String url) {
        this.width = width;
        this.height = height;
        // A null url becomes empty, so equals and the keys never meet null.
        this.url = url == null ? "" : url;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A size that is not positive falls back to Glide's target size: width 0 and height 300
        // with a 1080x1920 target crops to 1080x300.
        int w = width > 0 ? width : outWidth;
        int h = height > 0 ? height : outHeight;
        return TransformationUtils.centerCrop(pool, toTransform, w, h);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideTransFormation)) {
            return false;
        }
        GlideTransFormation other = (GlideTransFormation) o;
        // Value equality over the same three fields that make up the hash and the disk key.
        return width == other.width && height == other.height && url.equals(other.url);
    }

    @Override
    public int hashCode() {
        return (ID + width + "x" + height + url).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same string as hashCode, so two equal transformations share one disk cache
        // entry.
        messageDigest.update((ID + width + "x" + height + url).getBytes(Charset.forName("UTF-8")));
    }
}
