/*
 * Saves a Bitmap as a JPEG file. The image is first compressed into memory, stepping the quality
 * down until the bytes fit a size cap, and the buffer is then written to disk in one go. A missing
 * argument, a folder that cannot be made or a write error all yield null instead of a file.
 */
package com.cydetec.common.utils.base;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers.
 */
public class BitmapUtil {
    private BitmapUtil() {
        throw new IllegalStateException("No instance");
    }

    /**
     * Writes the bitmap as JPEG into dir/fileName, lowering the quality until the data fits in
     * maxSize bytes (or quality 10 is reached). Returns the file, or null on failure.
     */
    public static File saveBitmapToFile(String dir, String fileName, Bitmap bitmap, int maxSize) {
        if (dir == null || fileName == null || bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        int quality = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // A maxSize of 0 or less turns the cap off. Quality drops 100, 90, ... down to 10, so
        // there are at most nine extra passes. For example, a cap of 200000 with 350000 bytes at
        // 100 and 180000 at 90 stops at 90. If even quality 10 is over the cap, that data is still
        // written.
        while (maxSize > 0 && bos.size() > maxSize && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        File file = new File(folder, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bos.writeTo(fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "saveBitmapToFile failed", e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
