/*
 * Provides a single shared instance. start() runs on the caller's thread and blocks until the file
 * is written: it reports progress 0, then 1..99 while re-muxing, then either 100 followed by
 * onCompressionStop, or onCompressionError. remux returns one of three codes. On OK the run is
 * done; on FAILED the source is copied as a fallback; on UNREADABLE it ends in error without
 * copying.
 */
package com.cydetec.sdk.chatui.component.camera.encoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes a video to the target file for sending. The target size and bitrate are kept from
 * config(); the tracks are re-muxed into a new mp4 as they are (no re-encoding). When re-muxing
 * fails the source file is copied; a source that cannot be read as a video ends with
 * onCompressionError(ERROR_UNSUPPORTED).
 */
public class MediaMuxer {
    /** The source is not a readable video (or the output cannot be written). */
    public static final int ERROR_UNSUPPORTED = -16646145;

    /**
     * Results of remux: UNREADABLE means no output was attempted, while FAILED means the muxer ran
     * and broke partway.
     */
    private static final int REMUX_OK = 0;
    private static final int REMUX_UNREADABLE = 1;
    private static final int REMUX_FAILED = 2;

    /**
     * start and config are synchronized on this one instance, so runs are serialized and a run
     * blocks concurrent configuration.
     */
    private static final MediaMuxer INSTANCE = new MediaMuxer();

    private int mTargetWidth;
    private int mTargetHeight;
    private int mTargetBitrate;

    public static MediaMuxer getInstance() {
        return INSTANCE;
    }

    private MediaMuxer() {
    }

    public synchronized void config(int width, int height, int bitrate) {
        mTargetWidth = width;
        mTargetHeight = height;
        mTargetBitrate = bitrate;
    }

    public synchronized void start(String fromFilePath, String targetFilePath, MagicCompressionListener listener) {
        if (listener != null) {
            listener.onCompressionProgress(0);
        }
        int result = remux(fromFilePath, targetFilePath, listener);
        // Because of short-circuiting, copy runs only for REMUX_FAILED; an unreadable source or a
        // failed copy gives ok = false.
        boolean ok = result == REMUX_OK || (result == REMUX_FAILED && copy(fromFilePath, targetFilePath));
        // Without a listener the file work still happens; only the reporting is skipped.
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onCompressionProgress(100);
            listener.onCompressionStop(targetFilePath);
        } else {
            listener.onCompressionError(ERROR_UNSUPPORTED);
        }
    }

    private int remux(String from, String to, MagicCompressionListener listener) {
        // A source that cannot be opened, or that has no tracks, returns before any output file is
        // created.
        MediaExtractor extractor = new MediaExtractor();
        android.media.MediaMuxer muxer = null;
        try {
            extractor.setDataSource(from);
        } catch (Exception e) {
            extractor.release();
            return REMUX_UNREADABLE;
        }
        if (extractor.getTrackCount() == 0) {
            extractor.release();
            return REMUX_UNREADABLE;
        }
        try {
            // Creating the muxer creates the target file. Any later exception, for example
            // addTrack rejecting a track format, yields FAILED, and the copy then overwrites the
            // target.
            muxer = new android.media.MediaMuxer(to, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // map[i] is the muxer track index for extractor track i and is used when writing each
            // sample.
            int[] map = new int[trackCount];
            // Starts at 1 so the percent division never divides by zero when no track reports a
            // duration. Otherwise it holds the longest track's duration in µs.
            long duration = 1;
            // The sample buffer is at least 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE
            // among the tracks.
            int maxInput = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // The muxer must be started only after every addTrack call.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = 0;
            while (true) {
                info.offset = 0;
                // readSampleData returns a negative size once all selected tracks are exhausted,
                // which ends the loop.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                // Only the sync flag is carried over, as the key-frame flag; all other sample
                // flags are dropped.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                // For example, a duration of 10,000,000 µs and a sample at 2,500,000 µs give 25.
                // The value is capped at 99 so that 100 is reported only after a successful
                // finish, and it is reported only when it rises.
                int percent = (int) Math.min(99, info.presentationTimeUs * 100 / duration);
                if (listener != null && percent > lastPercent) {
                    lastPercent = percent;
                    listener.onCompressionProgress(percent);
                }
                extractor.advance();
            }
            muxer.stop();
            return REMUX_OK;
        } catch (Exception e) {
            return REMUX_FAILED;
        } finally {
            // Both are released on every path. Muxer release can throw after a failed run, so that
            // exception is ignored.
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Streams the file in 64 KiB chunks, overwriting the target, and returns false on any
     * IOException.
     */
    private static boolean copy(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(new File(from));
            out = new FileOutputStream(new File(to));
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
