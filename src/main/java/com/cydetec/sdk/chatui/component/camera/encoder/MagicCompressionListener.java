package com.cydetec.sdk.chatui.component.camera.encoder;

/**
 * Progress of a video compression run.
 */
public interface MagicCompressionListener {
    /** progress in percent, 0..100 */
    void onCompressionProgress(int progress);

    /** Called once at the end; outputPath is the file written. */
    void onCompressionStop(String outputPath);
}
