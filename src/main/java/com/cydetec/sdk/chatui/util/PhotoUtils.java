/*
 * Prepares chat images and offers a few standalone image helpers. The Observable form of
 * compressImage picks a destination file named from the current time in the chat file folder, then
 * runs the file-to-file compressor when subscribed. That compressor decodes a subsampled bitmap,
 * scales and EXIF-rotates it with one matrix, then lowers JPEG quality step by step until the size
 * budget is met. The other helpers are independent: a blocking HTTP download into a bitmap, a
 * six-byte GIF signature check, an app icon lookup, and a three-pass separable box blur. Every
 * method is static and no state is shared between calls.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.cydetec.common.log.Logg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * Image helpers: compression for sending, gif detection, blur, app icon.
 */
public final class PhotoUtils {
    private static final String TAG = "PhotoUtils";

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private PhotoUtils() {
    }

    /**
     * Compresses the image (longest side at most maxSide px, JPEG quality lowered until the file
     * is at most maxBytes) into a new file of the chat file folder.
     *
     * @return emits the compressed file's path (the source path when compression fails)
     */
    public static Observable<String> compressImage(final String srcPath, final int maxSide, final int maxBytes) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        // Nothing runs until subscription, and the work runs on whatever scheduler the caller
        // subscribes on. The destination name is taken from the clock at that moment, not when the
        // Observable is built.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String dst = FileUtils.getChatFilePath(System.currentTimeMillis() + ".jpg");
                String result = compressImage(srcPath, dst, maxSide, maxBytes);
                // A failed compression falls back to the original path, so each subscriber gets
                // exactly one path and never an error.
                subscriber.onNext(result == null ? srcPath : result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Compresses srcPath into dstPath (longest side at most maxSide px, at most maxBytes where
     * quality allows; EXIF rotation applied).
     *
     * @return dstPath, or null when the image could not be read or written
     */
    public static String compressImage(String srcPath, String dstPath, int maxSide, int maxBytes) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return null;
        }
        // This first decode reads only the header dimensions and allocates no pixels. A file that
        // BitmapFactory cannot read leaves outWidth or outHeight non-positive, and the method
        // returns null.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Finds the largest power-of-two sample that keeps the decoded longest side at or above
        // maxSide, so the decode is never smaller than the target. Example: a 4000 px side with
        // maxSide 1280 gives 4000/2 = 2000, which is at least 1280, so sample becomes 2. Then
        // 4000/4 = 1000 is below 1280, so the loop stops. A maxSide of 0 or less means no
        // subsampling.
        int sample = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        while (maxSide > 0 && longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        // The subsampled bitmap can still be larger than maxSide, and this exact scale finishes
        // the job. Continuing the example, 2000 px gives a scale of 0.64, which yields 1280 px.
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (maxSide > 0 && longSide > maxSide) {
            float scale = maxSide / (float) longSide;
            matrix.postScale(scale, scale);
        }
        // The EXIF rotation is applied to the pixels themselves, because Bitmap.compress writes a
        // JPEG without an orientation tag.
        int degree = readRotation(srcPath);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // Scaling and rotation are applied in a single createBitmap call. Because createBitmap may
        // return the same instance, the old bitmap is recycled only when a new one came back, so
        // the bitmap still in use is never recycled.
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality starts at 90 and drops by 10 while the output exceeds maxBytes, stopping at 10.
        // That is at most nine encodes (90, 80, …, 10), so the file can still be larger than
        // maxBytes. A maxBytes of 0 or less keeps the first encode.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxBytes > 0 && out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The encoded bytes are already in memory, so the bitmap is freed before the file write.
        bitmap.recycle();
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, the failure shows up
        // as the IOException from the write below, which returns null.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(dst)) {
            out.writeTo(fos);
        } catch (IOException e) {
            Logg.e(TAG, "compressImage write failed: " + e);
            return null;
        }
        return dstPath;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for Matrix.postRotate. Mirrored
     * orientations, a missing tag and an unreadable file all give 0.
     */
    private static int readRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Downloads and decodes an image; call off the main thread.
     *
     * @return the bitmap, or null when the download or decoding fails
     */
    public static Bitmap getbitmapFromNetWork(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            // Any 2xx status is accepted. Other statuses return null without reading the body.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, and that null is returned
                // as is.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            Logg.e(TAG, "getbitmapFromNetWork failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @return true when the file starts with the GIF signature
     */
    public static boolean isGifFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        // Only the first six bytes are compared. A shorter file, or a read returning fewer bytes,
        // counts as not a GIF.
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String sign = new String(head);
        return "GIF87a".equals(sign) || "GIF89a".equals(sign);
    }

    /**
     * Returns null when no app with that package name is installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Box blur (three passes, close to a gaussian) of the bitmap.
     *
     * @param canReuseInBitmap blur the bitmap itself when it is mutable; else a copy
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        // A mutable bitmap is blurred in place only when the caller allows it; otherwise a mutable
        // copy is made, using ARGB_8888 when the source reports no config. A failed copy returns
        // null, which is passed through below.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig(), true);
        // A radius below 1 returns the bitmap unblurred, though it may be a copy.
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // pix holds ARGB ints row by row with stride w. Each horizontal pass writes into tmp, and
        // the vertical pass reads tmp and writes back into pix, so the result is in pix after
        // every pair.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Three box passes approximate a gaussian, each one being a horizontal then a vertical
        // pass.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Computes a sliding mean over a window of 2r+1 pixels along each row (horizontal) or column,
     * per ARGB channel. Edges are clamped, so positions past either end repeat the first or last
     * pixel. The window sum is seeded once per line, then each step adds the pixel entering and
     * drops the pixel leaving. A line therefore costs O(len) whatever r is.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            // count always ends at 2r+1, because clamped samples are counted too.
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int k = Math.min(len - 1, Math.max(0, i));
                int p = in[index(line, k, w, horizontal)];
                // Alpha uses an unsigned shift so it stays in 0..255 instead of sign-extending.
                // Sums are longs, so large radii cannot overflow them.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
                // The clamping mirrors the seeding above. Example with r = 2 and i = 0: the window
                // [-2..2] was read as indexes 0,0,0,1,2. Moving on drops index 0 (clamped from -2)
                // and adds index 3, giving 0,0,1,2,3 for i = 1.
                int outIdx = Math.max(0, i - r);
                int inIdx = Math.min(len - 1, i + r + 1);
                int po = in[index(line, outIdx, w, horizontal)];
                int pi = in[index(line, inIdx, w, horizontal)];
                a += (pi >>> 24) - (po >>> 24);
                red += ((pi >> 16) & 0xff) - ((po >> 16) & 0xff);
                g += ((pi >> 8) & 0xff) - ((po >> 8) & 0xff);
                b += (pi & 0xff) - (po & 0xff);
            }
        }
    }

    /**
     * Maps a (line, position) pair to the flat array: along a row for horizontal passes, down a
     * column for vertical ones, both with row stride w.
     */
    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
