/*
 * Static helpers for the loader: rendering drawables into bitmaps, telling whether any placeholder
 * applies, turning bare local paths into file uris and reading a stream fully into bytes.
 */
package com.cydetec.imageloader2.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the Glide loader.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Renders any drawable into a bitmap (a BitmapDrawable's own bitmap is returned as is).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable without a bitmap falls through and is drawn like any other drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report -1 (a ColorDrawable, for one); clamping to 1 keeps
        // createBitmap from throwing and yields a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * True when the request or the loader supplies a placeholder.
     */
    public static boolean shouldSetPlaceHolder(SingleConfig config) {
        // Resource id 0 means none, so only positive ids count; the loader-wide default also
        // qualifies.
        return config.getPlaceHolderDrawable() != null || config.getPlaceHolderResId() > 0
                || LJImageLoader.mDefaultPlaceHolder != null;
    }

    /**
     * Turns a bare local path ("/sdcard/a.jpg") into a file uri; other urls are kept.
     */
    public static String appendUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    public static byte[] input2byte(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reads 8 KB chunks until read returns -1 at end of stream.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // On a read error the bytes read so far are returned, never null.
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed on every path, so callers must not use it afterwards.
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }
}
