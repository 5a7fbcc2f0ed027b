/*
 * Callback for the native VAD, which splits audio into speech and non-speech frames.
 */
package com.cydetec.sdk.vad;

/**
 * Receives the audio that the native VAD (LjVadUtil.start) has classified: speech frames and
 * non-speech frames.
 */
public interface VadAndEncodeCallback {
    /**
     * length is the number of valid bytes in data.
     */
    void onNSpeechData(byte[] data, int length);

    void onSpeechData(byte[] data, int length);
}
