/*
 * Builds each encoder already wired to its muxer: the MP3, Opus and WAV encoders get a fresh
 * FileMuxer through addDataChain, while the Ogg Opus encoder takes a FakeMuxer in its constructor.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.muxer.FakeMuxer;
import com.cydetec.sdk.audio_engine.muxer.FileMuxer;

public class AudioEncoderFactory {
    public static IAudioEncoder createLameEncoder() {
        LameEncoder lameEncoder = new LameEncoder();
        lameEncoder.addDataChain(new FileMuxer());
        return lameEncoder;
    }

    public static IAudioEncoder createOpusEncoder() {
        OpusEncoder opusEncoder = new OpusEncoder();
        opusEncoder.addDataChain(new FileMuxer());
        return opusEncoder;
    }

    public static IAudioEncoder createOpusOggEncoder() {
        // No addDataChain call here, because the constructor stores the muxer itself.
        return new OpusOggEncoder(new FakeMuxer());
    }

    public static IAudioEncoder createWavEncoder() {
        WavEncoder wavEncoder = new WavEncoder();
        wavEncoder.addDataChain(new FileMuxer());
        return wavEncoder;
    }
}
