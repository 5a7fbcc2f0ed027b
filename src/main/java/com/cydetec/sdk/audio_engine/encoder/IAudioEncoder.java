/*
 * Encoder contract, called in sequence: initChain with the target path, onCreate with the PCM
 * format, encode for each chunk read, then onDestory to finish.
 */
package com.cydetec.sdk.audio_engine.encoder;

/**
 * Turns PCM into one output format and writes it through its muxer.
 */
public interface IAudioEncoder {
    /** Called before recording with the target file path (without the format suffix handling). */
    void initChain(String fileName);

    boolean onCreate(int sampleRate, int sampleBit, int channelCount, int bitRate);

    boolean encode(byte[] srcBuf, int readSize);

    boolean onDestory();
}
