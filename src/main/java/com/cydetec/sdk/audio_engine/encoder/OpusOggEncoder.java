/*
 * Encodes PCM into an Ogg Opus file that LJMedia's native encoder writes itself at the muxer's
 * target path; the FakeMuxer supplies that path and receives the track and close calls, but no
 * encoded data.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.audio_engine.muxer.FakeMuxer;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;
import com.cydetec.sdk.medialibrary.LJMedia;

public class OpusOggEncoder extends BaseAudioEncoder {
    private static final String TAG = "OpusOggEncoder";
    protected String SUFFIX = ".opus";
    private long nativeEncoder = 0;



    public OpusOggEncoder(FakeMuxer fakeMuxer) {
        this.dataChain = fakeMuxer;
    }

    @Override
    public void initChain(String filePath) {
        dataChain.onInit(filePath + SUFFIX);
    }

    @Override
    public boolean onCreate(int sampleRate, int sampleBit, int channelCount, int bitRate) {
        LjAudioLog.i(TAG, "onCreate:"+dataChain.getTargetFilePath() + ";sampleRate = " + sampleRate + ";channelCount:" + channelCount);
        // Needs initChain first, because the native encoder opens the path the muxer got in
        // onInit.
        nativeEncoder = LJMedia._createOggEncoder(sampleRate, channelCount, bitRate,0,dataChain.getTargetFilePath());
        return dataChain.addTrack(sampleRate, sampleBit, channelCount);
    }

    @Override
    public boolean encode(byte[] srcBuf, int readSize) {
        short[] buffer = ArrayUtil.bytes2shorts(srcBuf, readSize);
        // The native call's result is not checked, so encode reports true for any input.
        LJMedia._encodeOgg(nativeEncoder, buffer, 0);
        return true;
    }

    @Override
    public boolean onDestory() {
        LjAudioLog.i(TAG, "onDestory:"+nativeEncoder);

        // The handle is zeroed so that a repeat call does not free it twice.
        if (nativeEncoder != 0) {
            LJMedia._destroyOggEncoder(nativeEncoder);
            nativeEncoder = 0;
        }
        return dataChain != null && dataChain.onDestory();
    }

    @Override
    public String getSuffix() {
        return SUFFIX;
    }


}
