/*
 * Muxer that writes nothing: it keeps the target path for getTargetFilePath and returns true from
 * every other call, whatever it is given.
 */
package com.cydetec.sdk.audio_engine.muxer;

/**
 * Muxer for encoders that write their file themselves: it only remembers the path.
 */
public class FakeMuxer implements IMuxer {
    private String mTargetFilePath;

    @Override
    public boolean onInit(String targetFilePath) {
        mTargetFilePath = targetFilePath;
        return true;
    }

    @Override
    public String getTargetFilePath() {
        return mTargetFilePath;
    }

    @Override
    public boolean addTrack(int sampleRate, int format, int channelCount) {
        return true;
    }

    @Override
    public boolean processDataNext(byte[] data, int bytesRead) {
        return true;
    }

    @Override
    public boolean onDestory() {
        return true;
    }
}
