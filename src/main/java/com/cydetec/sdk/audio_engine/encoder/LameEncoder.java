/*
 * Encodes 16-bit PCM to MP3 through LameUtil and passes each encoded chunk to the attached muxer.
 * onCreate initialises LameUtil and the muxer track, encode converts and splits the samples on
 * each call, and onDestory flushes, closes the muxer and then closes LameUtil.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;
import com.cydetec.soundlib.util.LameUtil;

public class LameEncoder extends BaseAudioEncoder {
    private static final String TAG = "LameEncoder";
    protected String SUFFIX = ".mp3";

    byte[] mMp3Buffer;
    private int mChannelCount;

    @Override
    public boolean onCreate(int sampleRate, int sampleBit, int channelCount, int bitRate) {
        LjAudioLog.i(TAG, "onCreate:sampleRate = " + sampleRate + ";mChannelCount:" + channelCount + ";bitrate = " + bitRate);
        this.mChannelCount = channelCount;
        LameUtil.init(sampleRate, channelCount, sampleRate, bitRate, 7);
        dataChain.addTrack(sampleRate, sampleBit, channelCount);
        return true;
    }

    @Override
    public boolean encode(byte[] srcBuf, int readSize) {
        // Worst-case output size for readSize/2 samples; for example 4096 bytes give 2048 samples,
        // 1.25*2048 = 2560, plus 7200 = 9760 bytes.
        int mp3BufferSize = (int) (1.25 * (readSize / 2)) + 7200;
        if (mMp3Buffer == null || mMp3Buffer.length < mp3BufferSize) {
            // Sized to the encoder's worst case for this call's readSize (which also covers the
            // final flush); later calls reuse or grow this buffer for the encoded output.
            mMp3Buffer = new byte[mp3BufferSize];
        }
        short[] buffer = ArrayUtil.bytes2shorts(srcBuf, readSize);


        int numSamples = readSize / 2;

        // Mono passes the same array as both the left and the right channel.
        short[] mBuffer_l = buffer;
        short[] mBuffer_r = buffer;
        if (mChannelCount == 2) {
            // 2声道
            mBuffer_l = new short[buffer.length / 2];
            // right
            mBuffer_r = new short[buffer.length / 2];
            int temp = 0;
            // Interleaved stereo is split L,R,L,R into two arrays, and numSamples becomes the
            // count per channel: 2048 shorts give 1024 per side.
            for (int i = 0; i < numSamples / 2; i++) {
                temp = i * 2;
                mBuffer_l[i] = buffer[temp];
                mBuffer_r[i] = buffer[temp + 1];
            }
            numSamples = numSamples / 2;
        }

        final int encodedSize = LameUtil.encode(mBuffer_l, mBuffer_r, numSamples, mMp3Buffer);
        if (encodedSize > 0) {
            return dataChain.processDataNext(mMp3Buffer, encodedSize);
        }
        // A zero or negative size from LameUtil.encode sends nothing on and reports false.
        return false;
    }

    @Override
    public boolean onDestory() {
        // Returns false when encode never ran, leaving the muxer and LameUtil untouched.
        if (mMp3Buffer == null) {
            return false;
        }
        // Flushes the encoder's buffered tail; the muxer is closed whether or not the flush
        // produced bytes.
        final int flushSize = LameUtil.flush(mMp3Buffer);
        if (flushSize > 0) {
            dataChain.processDataNext(mMp3Buffer, flushSize);
        }
        dataChain.onDestory();
        LameUtil.close();
        return true;
    }

    @Override
    public String getSuffix() {
        return SUFFIX;
    }
}
