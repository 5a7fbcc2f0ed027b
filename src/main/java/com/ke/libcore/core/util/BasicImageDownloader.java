/*
 * Fetches one image per download call on a fresh background thread: the HTTP body is read in 8 KB
 * chunks into memory, decoded into a Bitmap, and the outcome is handed to the listener. Every
 * listener call is posted through a handler on the main looper, so callbacks run on the UI thread
 * in the order they were posted: any progress updates first, then exactly one onComplete or
 * onError.
 */
package com.ke.libcore.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image on a background thread and reports the bitmap on the main thread.
 */
public class BasicImageDownloader {

    public interface OnImageLoaderListener {
        void onError(ImageError error);

        void onProgressChange(int progress);

        void onComplete(Bitmap bitmap);
    }

    /**
     * Carries a failure to the listener; setErrorCode returns the same instance so a code can be
     * chained onto construction.
     */
    public static final class ImageError extends Throwable {
        public static final int ERROR_GENERAL_EXCEPTION = -1;
        public static final int ERROR_INVALID_FILE = 0;
        public static final int ERROR_DECODE_FAILED = 1;

        private int errorCode;

        public ImageError(String message) {
            super(message);
        }

        public ImageError(Throwable cause) {
            super(cause);
            // Wrapped exceptions always get the general code, -1.
            errorCode = ERROR_GENERAL_EXCEPTION;
        }

        public ImageError setErrorCode(int code) {
            errorCode = code;
            return this;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final OnImageLoaderListener listener;
    /**
     * Bound to the main looper rather than the current thread's, so the downloader can be built on
     * any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BasicImageDownloader(OnImageLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * @param imageUrl     image address
     * @param displayProgress whether progress callbacks are sent
     */
    public void download(final String imageUrl, final boolean displayProgress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // Returns -1 when the server sends no length; the length > 0 test below then
                    // skips progress reporting.
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    long total = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                        if (displayProgress && length > 0) {
                            // total is a long so total * 100 cannot overflow; e.g. 16384 of 65536
                            // bytes gives 25.
                            final int progress = (int) (total * 100 / length);
                            mainHandler.post(() -> listener.onProgressChange(progress));
                        }
                    }
                    in.close();
                    byte[] bytes = out.toByteArray();
                    // decodeByteArray yields null when the bytes are not an image it can read,
                    // which is reported as ERROR_DECODE_FAILED rather than thrown.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        final ImageError error = new ImageError("decoding failed").setErrorCode(ImageError.ERROR_DECODE_FAILED);
                        mainHandler.post(() -> listener.onError(error));
                    } else {
                        mainHandler.post(() -> listener.onComplete(bitmap));
                    }
                } catch (final Throwable e) {
                    // Catching Throwable also turns errors such as running out of memory while
                    // buffering or decoding into an onError call with code -1.
                    mainHandler.post(() -> listener.onError(new ImageError(e)));
                } finally {
                    // Runs on success and failure alike, so the connection is released either way.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
