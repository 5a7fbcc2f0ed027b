/*
 * Contract between a capturing source and the reader pulling from it. The reader waits in
 * avaliableSize and then copies bytes out with obtainData, while signalAll wakes a waiting reader.
 * The format getters describe the PCM bytes it hands out.
 */
package com.cydetec.sdk.audio_engine.audio;

/**
 * A source of PCM data read by AudioProvider: it buffers what it captures until obtained.
 */
public interface AudioSource {
    int getSampleRate();

    int getSampleFmt();

    int getAudioChannels();

    int getMinBufferSize();

    boolean start();

    /** Drops buffered data. */
    void clear();

    void close();

    /** Bytes available, waiting up to timeout ms for some to arrive. */
    int avaliableSize(long timeout);

    /** Copies up to limit buffered bytes into buffer; returns the count. */
    int obtainData(byte[] buffer, int limit);

    /** Wakes readers waiting in avaliableSize. */
    void signalAll();

    boolean isAvaliable();
}
