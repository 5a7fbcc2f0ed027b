/*
 * Native work behind page bridge requests. Both image paths end in saveToGallery, which writes a
 * JPEG into the shared image store, and in deliver, which reports the outcome on the main thread.
 * Bad input found before any work fails at once through fail, on the caller's thread. The url path
 * downloads on a new thread, while the base64 path decodes and saves on the calling thread.
 */
package com.cydetec.common.browser.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.cydetec.common.browser.HybridBridge;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small helpers of the web container: tinting, clipboard, and saving a page image to the gallery.
 */
public class ToolsUtils {

    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the filter doesn't tint drawables
            // sharing it. SRC_IN keeps the shape and replaces its colours.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void copyString(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing is copied when the clipboard service is unavailable.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", content));
        }
    }

    /** Downloads the image off the main thread and saves it; the result comes back on the main thread. */
    public static void savePictureFromUrl(final Activity activity, final String url, final HybridBridge.NativeResultCallBack callBack) {
        if (activity == null || url == null) {
            // Fails synchronously, unlike the posted result of a real attempt.
            fail(callBack, "no image");
            return;
        }
        // The worker captures only the application context, the url and the callback, so the
        // download doesn't keep the activity alive.
        final Context app = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 15 s each for connecting and reading, so a slow server ends in
                    // failure rather than a stuck thread.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // Any network or decode error leaves bitmap null, which saveToGallery turns
                    // into a failure.
                    bitmap = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                deliver(saveToGallery(app, bitmap), callBack);
            }
        }).start();
    }

    /** data is a base64 image, optionally with a "data:image/...;base64," prefix. */
    public static void saveImageFromBase64(Context context, String data, HybridBridge.NativeResultCallBack callBack) {
        if (context == null || data == null) {
            fail(callBack, "no image");
            return;
        }
        // Everything up to the first comma is dropped, so a data url prefix is removed. A string
        // with no comma is decoded whole.
        int comma = data.indexOf(',');
        String b64 = comma >= 0 ? data.substring(comma + 1) : data;
        Bitmap bitmap;
        try {
            byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // Bad base64 makes decode throw, and undecodable image bytes make decodeByteArray
            // return null. Both fail the save.
            bitmap = null;
        }
        deliver(saveToGallery(context.getApplicationContext(), bitmap), callBack);
    }

    private static boolean saveToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // A timestamped name keeps repeated saves apart. The image is always written as JPEG at
        // quality 95, whatever its source format.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "web_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert or openOutputStream returning null, or any exception, reports failure.
            if (uri == null) {
                return false;
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            // The result is whether compress wrote the image.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    private static void deliver(final boolean ok, final HybridBridge.NativeResultCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // Always posted, even from the main thread, so the callback runs after the caller returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed("save failed");
                }
            }
        });
    }

    /**
     * Calls the callback directly on the current thread.
     */
    private static void fail(HybridBridge.NativeResultCallBack callBack, String msg) {
        if (callBack != null) {
            callBack.onFailed(msg);
        }
    }
}
