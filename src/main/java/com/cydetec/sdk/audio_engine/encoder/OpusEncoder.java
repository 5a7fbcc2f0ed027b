/*
 * Encodes PCM to Opus in fixed-size frames through LJMedia's native encoder and hands each packet
 * to the muxer. onCreate creates the native handle and computes the frame size, encode cuts the
 * input into whole frames and carries any shorter tail over to the next call in mRemainBuf, and
 * onDestory frees the handle and closes the muxer.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;
import com.cydetec.sdk.audio_engine.util.AudioUtil;
import com.cydetec.sdk.medialibrary.LJMedia;

public class OpusEncoder extends BaseAudioEncoder {
    private static final String TAG = "OpusEncoder";
    protected String SUFFIX = ".audio";
    private long nativeEncoder = 0;
    private int bytesPerTenMS = 0;
    private byte[] mRemainBuf = null;
    private int mRemainSize = 0;

    @Override
    public boolean onCreate(int sampleRate, int sampleBit, int channelCount, int bitRate) {
        LjAudioLog.i(TAG, "onCreate:" + ";sampleRate = " + sampleRate + ";channelCount:" + channelCount+";bitrate:"+bitRate);
        nativeEncoder = LJMedia._createOpusEncoder(sampleRate, channelCount, bitRate, 3);
        // Bytes per frame are bytes per second divided by 100, then doubled; with 16000 Hz mono
        // and mapFormat giving 16, 16000*16/8 = 32000, /100 = 320, *2 = 640.
        this.bytesPerTenMS = (sampleRate * AudioUtil.mapFormat(sampleBit) / 8 * channelCount) / 100 * 2;
        LjAudioLog.i(TAG, "bytesPerTenMs:" + bytesPerTenMS);
        // The carried tail is always shorter than one frame, so this buffer can hold it.
        this.mRemainBuf = new byte[bytesPerTenMS];
        this.mRemainSize = 0;
        return dataChain.addTrack(sampleRate, sampleBit, channelCount);
    }

    @Override
    public boolean encode(byte[] srcBuf, int readSize) {
        int pos = 0;
        byte[] preBuffer = srcBuf;
        int readBufSize = readSize;

        // prepend the bytes left over from the previous call
        if (this.mRemainSize > 0) {
            // Example: with a 640-byte frame, 100 bytes left over and a readSize of 1200 give 1300
            // bytes, encoded as two frames with 20 bytes carried forward.
            preBuffer = new byte[readSize + this.mRemainSize];
            System.arraycopy(this.mRemainBuf, 0, preBuffer, 0, this.mRemainSize);
            System.arraycopy(srcBuf, 0, preBuffer, this.mRemainSize, readSize);
            readBufSize += this.mRemainSize;
            this.mRemainSize = 0;
        }


        while (pos < readBufSize) {
            // Input smaller than one frame is stored whole and nothing is encoded.
            if (this.bytesPerTenMS > readBufSize) {
                LjAudioLog.i(TAG, "bytesPerTenMs > readSize");
                this.mRemainSize = readBufSize;
                System.arraycopy(preBuffer, 0, this.mRemainBuf, 0, readBufSize);
                return true;
            }

            if (readBufSize - pos < this.bytesPerTenMS) {
                this.mRemainSize = readBufSize - pos;
                LjAudioLog.d(TAG, "remain size :" + mRemainSize);
                System.arraycopy(preBuffer, pos, this.mRemainBuf, 0, this.mRemainSize);
                return true;
            }


            byte[] writeBuffer = new byte[this.bytesPerTenMS];
            System.arraycopy(preBuffer, pos, writeBuffer, 0, this.bytesPerTenMS);
            short[] buffer = ArrayUtil.bytes2shorts(writeBuffer, bytesPerTenMS);

            // Output space is one frame's worth of input bytes.
            byte[] encodeBuffer = new byte[bytesPerTenMS];

            final int encodedSize = LJMedia._encodeOpus(nativeEncoder, buffer, 0, encodeBuffer);
            LjAudioLog.d(TAG, "ret = " + encodedSize);
            if (encodedSize > 0) {
                dataChain.processDataNext(encodeBuffer, encodedSize);
            } else {
                // A failed frame stops the call: earlier packets stay with the muxer, and the
                // unencoded bytes after it are not carried over.
                return false;
            }
            pos += this.bytesPerTenMS;
        }
        return true;
    }

    @Override
    public boolean onDestory() {
        LjAudioLog.i(TAG, "onDestory:"+nativeEncoder);
        // Any carried tail is dropped, not encoded.
        mRemainSize = 0;
        if (nativeEncoder != 0) {
            LJMedia._destroyOpusEncoder(nativeEncoder);
            nativeEncoder = 0;
        }
        return dataChain != null && dataChain.onDestory();
    }

    @Override
    public String getSuffix() {
        return SUFFIX;
    }
}
