package com.cydetec.sdk.chatui.component.camera.encoder;

/**
 * Progress of a video compression run: progress calls, then either onCompressionStop or
 * onCompressionError.
 */
public interface MagicCompressionListener {
    /** progress in percent, 0..100 */
    void onCompressionProgress(int progress);

    /** Called once at the end; outputPath is the file written. */
    void onCompressionStop(String outputPath);

    /**
     * The run failed and no output was written. Codes at or below MediaMuxer.ERROR_UNSUPPORTED
     * mean the source cannot be read as a video.
     */
    void onCompressionError(int errCode);
}
