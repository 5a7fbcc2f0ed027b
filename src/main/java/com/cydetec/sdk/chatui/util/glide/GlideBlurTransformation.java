/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then blurs
 * it with PhotoUtils.blur at a fixed radius; its disk cache key, equality and hash all depend on
 * that radius, so differently blurred results never share a cache entry.
 */
package com.cydetec.sdk.chatui.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;

/**
 * BlurTransformation
 */
public class GlideBlurTransformation extends CenterCrop {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int radius;

    public GlideBlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pool, toTransform, new Integer(outWidth), new Integer(outHeight)}, this, changeQuickRedirect, false, 12640, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Cropping first means the blur runs on a bitmap already at outWidth by outHeight rather
        // than on the full source.
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        bitmap = PhotoUtils.blur(bitmap, radius, true);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key bytes are the class name followed by the radius, so radius 25 yields the name
        // with "25" appended.
        messageDigest.update(("com.cydetec.sdk.chatui.util.glide.GlideBlurTransformation" + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation && ((GlideBlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal radii give equal hashes, and radii 10 and 11 give hashes that
        // differ by exactly 1.
        return "com.cydetec.sdk.chatui.util.glide.GlideBlurTransformation".hashCode() * 31 + radius;
    }
}
