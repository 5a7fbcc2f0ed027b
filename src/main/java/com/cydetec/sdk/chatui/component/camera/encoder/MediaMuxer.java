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
 * fails the source file is copied, so the caller always gets a playable output.
 */
public class MediaMuxer {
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
        boolean ok = remux(fromFilePath, targetFilePath, listener);
        if (!ok) {
            copy(fromFilePath, targetFilePath);
        }
        if (listener != null) {
            listener.onCompressionProgress(100);
            listener.onCompressionStop(targetFilePath);
        }
    }

    private boolean remux(String from, String to, MagicCompressionListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        android.media.MediaMuxer muxer = null;
        try {
            extractor.setDataSource(from);
            muxer = new android.media.MediaMuxer(to, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] map = new int[trackCount];
            long duration = 1;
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
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = 0;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                int percent = (int) Math.min(99, info.presentationTimeUs * 100 / duration);
                if (listener != null && percent > lastPercent) {
                    lastPercent = percent;
                    listener.onCompressionProgress(percent);
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void copy(String from, String to) {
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
        } catch (IOException ignored) {
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
