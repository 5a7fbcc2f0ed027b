/*
 * Preprocessor contract: onCreate with the input format, process for each captured chunk returning
 * new bytes, getSampleRate for the output rate, then onDestory.
 */
package com.cydetec.sdk.audio_engine.preprocesser;

/**
 * Transforms captured PCM before encoding (e.g. resampling).
 */
public interface IPreprocesser {
    boolean onCreate(int inSampleRate, int audioFormat, int channelCount);

    byte[] process(byte[] audio, int bytesRead);

    /** Output sample rate. */
    int getSampleRate();

    boolean onDestory();
}
