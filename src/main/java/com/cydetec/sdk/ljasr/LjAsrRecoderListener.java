/*
 * Three callbacks for one recording: start, stop with a reason code, and progress updates that
 * carry duration and volume.
 */
package com.cydetec.sdk.ljasr;

/**
 * Recording events of LjSpeechRecognition.
 */
public interface LjAsrRecoderListener {
    void onAsrRecoderStart();

    /** reason 0 normal stop, -1 max duration reached, else the recorder error code. */
    void onAsrRecoderStop(int reason, String detail);

    void onAsrRecoderRecording(double duration, double volume);
}
