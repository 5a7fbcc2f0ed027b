/*
 * Converts 16-bit PCM chunks from the input sample rate to a fixed output rate through a native
 * resampler whose handle is kept in mResampler. onCreate builds the handle and the output size
 * ratio, process turns each chunk from bytes into shorts, resamples it and turns it back into
 * bytes, and onDestory releases the handle. process before onCreate divides by a channel count of
 * zero and throws ArithmeticException.
 */
package com.cydetec.sdk.audio_engine.preprocesser;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;
import com.cydetec.sdk.medialibrary.LJMedia;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @Description: 重采样，16位量化精度
 */
public class ResamplePreprocesser implements IPreprocesser {
    private static final String TAG = "ResamplePreprocesser";
    public static ChangeQuickRedirect changeQuickRedirect;
    int mAudioFormat;
    int mChannelCount;
    int mInSampleRate;
    int mOutSampleRate;
    /**
     * Scale from input shorts to the output buffer length; set in onCreate and used only to size
     * the buffer in process.
     */
    private float mRatio;
    private long mResampler;

    public ResamplePreprocesser(int mOutSampleRate) {
        this.mOutSampleRate = mOutSampleRate;
    }

    @Override
    public boolean onCreate(int mInSampleRate, int mAudioFormat, int mChannelCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(mInSampleRate),
                Integer.valueOf(mAudioFormat), Integer.valueOf(mChannelCount)}, this, changeQuickRedirect, false,
                7630, new Class[]{int.class, int.class, int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int res = 5;// 重采样质量等级
        mResampler = LJMedia._createResampler(mChannelCount, mInSampleRate, mOutSampleRate, res);
        // Example: 44100 Hz mono in, 16000 Hz out gives 16000 * 1 / 44100 ≈ 0.3628, so 1024 input
        // shorts get a buffer of ceil(371.5) = 372 shorts.
        mRatio = (float) mOutSampleRate * (float) mChannelCount / (float) mInSampleRate;
        this.mChannelCount = mChannelCount;
        this.mAudioFormat = mAudioFormat;
        return true;
    }

    @Override
    public byte[] process(byte[] audio, int bytesRead) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{audio, Integer.valueOf(bytesRead)}, this,
                changeQuickRedirect, false, 7631, new Class[]{byte[].class, int.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        int outputSize;
        // An odd bytesRead drops its last byte, because two bytes make one sample.
        short[] data = ArrayUtil.bytes2shorts(audio, bytesRead);
        double bufferSize = Math.ceil(data.length * mRatio);
        short[] temp = new short[(int) bufferSize];
        // Frames per channel: 2048 bytes of stereo give 1024 shorts and 512 frames.
        int inputSize = data.length / mChannelCount;
        // The returned count is treated as the number of shorts in temp to keep; anything past it
        // is not converted back to bytes.
        outputSize = LJMedia.resampler_process_int(mResampler, data, inputSize, temp);
        LjAudioLog.d(TAG, "buffer size = " + bufferSize + ";outputSize = " + outputSize);
        return ArrayUtil.shorts2bytes(temp, outputSize);
    }

    @Override
    public int getSampleRate() {
        return mOutSampleRate;
    }

    @Override
    public boolean onDestory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7632,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        LJMedia._destoryResampler(mResampler);
        return true;
    }
}
