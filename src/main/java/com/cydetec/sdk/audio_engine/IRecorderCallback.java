/*
 * Callbacks through which a recording session reports its lifecycle, progress and errors; onStart
 * carries the sample rate, channel configuration and audio format of the capture.
 */
package com.cydetec.sdk.audio_engine;

/**
 * Events of a recording session.
 */
public interface IRecorderCallback {
    void onStart(int sampleRate, int channelConfig, int audioFormat);

    /** duration in ms, volume in dBFS */
    void onRecording(double duration, double volume);

    void onMaxDurationReached();

    void onStop();

    void onPause();

    void onResume();

    void onReset();

    void onError(int errorCode, String message);
}
