/*
 * Receives the raw capture stream: a start with its format, then chunks of PCM bytes, then a stop.
 */
package com.cydetec.sdk.audio_engine.audio;

/**
 * Raw capture events of PcmRecorder.
 */
public interface AudioRecorderListener {
    void onAudioRecordStart(int sampleRate, int sampleFmt, int audioChannels);

    void onAudioData(byte[] buffer, int size);

    void onAudioRecordStop();
}
