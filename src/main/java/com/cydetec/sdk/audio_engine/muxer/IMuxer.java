/*
 * Muxer contract: onInit with the target path, addTrack with the format, processDataNext for each
 * encoded chunk, then onDestory.
 */
package com.cydetec.sdk.audio_engine.muxer;

/**
 * Destination of encoded audio (a file, an upload stream...).
 */
public interface IMuxer {
    boolean onInit(String targetFilePath);

    String getTargetFilePath();

    boolean addTrack(int sampleRate, int format, int channelCount);

    boolean processDataNext(byte[] data, int bytesRead);

    boolean onDestory();
}
