/*
 * Compresses a video file to the size and bitrate of a CompressionProfile by handing the work to
 * the shared MediaMuxer. The profile values are copied into the Compression when it is created
 * through createMagicCompression. Each startCompression call configures the muxer and then starts
 * it, either on the caller's thread or on the IMExecutor through a MagicRunalbe. Progress and
 * results go only to the listener passed to start.
 */
package com.cydetec.sdk.chatui.component.camera.encoder;

import com.cydetec.sdk.im.util.IMExecutor;

public class Compression {

    private static final String TAG = "Compression";


    private int mTargetWidth;
    private int mTargetHeight;
    private int mTargetBitrate;

    /**
     * Copies the three ints, so later edits to the profile do not change this instance.
     */
    private Compression(Compression.CompressionProfile builder) {
        mTargetWidth = builder.videoWidth;
        mTargetHeight = builder.videoHeight;
        mTargetBitrate = builder.videoBitrate;
    }

    public static Compression createMagicCompression(CompressionProfile builder) {
        return new Compression(builder);
    }

    /**
     * When isInAsyncTask is true the call returns at once and the work runs on the IMExecutor;
     * otherwise it runs on the calling thread.
     */
    public boolean startCompression(String fromFilePath, String targetFilePath, MagicCompressionListener listenter, boolean isInAsyncTask) {
        return startRecordingInt(fromFilePath, targetFilePath, listenter, isInAsyncTask);
    }

    public boolean startCompression(String fromFilePath, String targetFilePath, MagicCompressionListener listenter) {
        return startRecordingInt(fromFilePath, targetFilePath, listenter, false);
    }

    /**
     * Returns true on both paths, before or without any result from the muxer, so callers must
     * rely on the listener for the outcome. Config is always issued right before start on the same
     * thread, so start sees this instance's target settings.
     */
    private boolean startRecordingInt(String fromFilePath, String targetFilePath, MagicCompressionListener listenter, boolean isInAsyncTask) {
        if (isInAsyncTask) {
            IMExecutor.getIMExecutor().execute(new MagicRunalbe(fromFilePath, targetFilePath, listenter));
        } else {
            MediaMuxer.getInstance().config(mTargetWidth, mTargetHeight, mTargetBitrate);
            MediaMuxer.getInstance().start(fromFilePath, targetFilePath, listenter);
        }
        return true;
    }

    /**
     * As an inner class, run() reads the enclosing instance's target fields when it executes on
     * the executor thread, not when the runnable is built.
     */
    class MagicRunalbe implements Runnable {

        private String mfromFilePath;
        private String mtargetFilePath;
        private MagicCompressionListener mlistenter;

        public MagicRunalbe(String fromFilePath, String targetFilePath, MagicCompressionListener listenter) {
            mfromFilePath = fromFilePath;
            mtargetFilePath = targetFilePath;
            mlistenter = listenter;
        }

        @Override
        public void run() {
            MediaMuxer.getInstance().config(mTargetWidth, mTargetHeight, mTargetBitrate);
            MediaMuxer.getInstance().start(mfromFilePath, mtargetFilePath, mlistenter);
        }
    }

    /**
     * Plain holder of the target width, height and bitrate that the private constructor copies.
     */
    public static class CompressionProfile {

        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;

        public CompressionProfile(int VideoWidth, int videoHeight, int videoBitrate) {
            this.videoWidth = VideoWidth;
            this.videoHeight = videoHeight;
            this.videoBitrate = videoBitrate;
        }
    }
}
