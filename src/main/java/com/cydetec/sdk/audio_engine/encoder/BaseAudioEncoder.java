/*
 * Keeps the one muxer an encoder feeds; addDataChain must run before initChain, which appends the
 * subclass suffix to the name it passes to the muxer's onInit.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.muxer.IMuxer;

public abstract class BaseAudioEncoder implements IAudioEncoder {
    protected IMuxer dataChain;

    public void addDataChain(IMuxer muxer) {
        this.dataChain = muxer;
    }

    @Override
    public void initChain(String fileName) {
        dataChain.onInit(fileName + getSuffix());
    }

    public abstract String getSuffix();
}
