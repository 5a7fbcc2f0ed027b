/*
 * Adapts an IotAudioSource to IRecorder, forwarding start and stop and returning false when no
 * source was given.
 */
package com.cydetec.sdk.ljasr;

import com.cydetec.sdk.audio_engine.IRecorder;

public class IotAsrRecorder implements IRecorder {
    private IotAudioSource mAudioSource;

    public IotAsrRecorder(IotAudioSource audioSource) {
        this.mAudioSource = audioSource;
    }

    @Override
    public boolean start() {
        if (mAudioSource == null) {
            return false;
        }
        return mAudioSource.start();
    }

    @Override
    public boolean stop() {
        if (mAudioSource == null) {
            return false;
        }
        mAudioSource.stop();
        // The source's stop returns nothing, so success is reported whenever a source exists.
        return true;
    }

}
