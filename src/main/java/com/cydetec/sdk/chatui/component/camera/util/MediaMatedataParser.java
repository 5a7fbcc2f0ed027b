/*
 * Both methods open a MediaMetadataRetriever, release it in finally, and return null on any
 * failure. getVideoMatedata fills display width and height, seconds and bytes, and getVideoThumb
 * writes the first frame to the cache directory as a JPEG.
 */
package com.cydetec.sdk.chatui.component.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads size and duration of a local video, and makes video thumbnails.
 */
public class MediaMatedataParser {

    public static class VideoMatedata {
        public int videoWidth;
        public int videoHeight;
        /** seconds */
        public int duration;
        /** bytes */
        public long size;
    }

    /** Null when the file is missing or not a readable video. */
    public static VideoMatedata getVideoMatedata(String filePath) {
        // Missing or empty paths return null before the retriever is created.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            VideoMatedata data = new VideoMatedata();
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // At 90 or 270 degrees width and height swap to the displayed size; for example,
            // 1280x720 with rotation 90 becomes 720x1280.
            if (rotation == 90 || rotation == 270) {
                data.videoWidth = height;
                data.videoHeight = width;
            } else {
                data.videoWidth = width;
                data.videoHeight = height;
            }
            // Milliseconds are rounded to whole seconds: 2499 ms gives 2 and 2500 ms gives 3. A
            // missing duration gives 0.
            data.duration = (int) Math.round(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0);
            data.size = new File(filePath).length();
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the first frame of a video as a jpg next to the app cache and returns its path, or
     * null. uri is used when the file path cannot be read directly.
     */
    public static String getVideoThumb(Context context, String uri, String filePath, String id) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A readable file path is preferred, the uri is the fallback, and with neither the
            // method returns null.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).canRead()) {
                retriever.setDataSource(filePath);
            } else if (!TextUtils.isEmpty(uri)) {
                retriever.setDataSource(context, Uri.parse(uri));
            } else {
                return null;
            }
            // getFrameAtTime() with no argument returns a frame near the start of the video, or
            // null.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            // The file name depends only on id, so a repeated id overwrites the earlier thumbnail.
            File out = new File(context.getCacheDir(), "video_thumb_" + id + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                // JPEG at quality 80; the stream is closed even if compress throws.
                frame.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Null, blank-padded or non-numeric metadata becomes 0 instead of throwing.
     */
    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
