/*
 * Batches audio chunks into a fixed 2000-byte buffer and passes each filled batch to an
 * IAsrUploader, numbering the packets 1, 2, 3 and so on. In "raw_opus" format each chunk is
 * instead forwarded at once, with no buffering. The calls must come in order. onInit resets the
 * sequence, the request id and the free space. addTrack builds the property bean sent with every
 * packet. processDataNext then runs once per chunk. onDestory sends the closing packet with a
 * negated sequence number.
 */
package com.cydetec.sdk.ljasr.http;

import android.text.TextUtils;

import com.cydetec.sdk.audio_engine.muxer.IMuxer;
import com.cydetec.sdk.ljasr.LjAsrLog;
import com.cydetec.sdk.ljasr.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AsrStreamMuxer implements IMuxer {

    private static final String TAG = "AsrStreamMuxer";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * asr 流式上传时缓存的音频数据大小，单位：字节
     */
    private static final int MAX_AUDIO_LENGTH = 2000;
    /**
     * An empty format becomes "opus", while "raw_opus" switches processDataNext and onDestory to
     * per-chunk uploads.
     */
    private String mSpeechFormat;
    private IAsrUploader mAsrUploader;

    /**
     * Incremented before every upload, so the first packet is 1; onDestory sends the next value
     * negated.
     */
    private int mSeq = 0;
    private AsrPropertyBean mAsrProperty;
    /**
     * Regenerated in lowercase by each onInit and shared by every packet of that stream, including
     * the closing one.
     */
    private String requestId;
    private byte[] mTotalBuf = new byte[MAX_AUDIO_LENGTH];
    /**
     * Counts the free bytes left in mTotalBuf, so the filled length is always MAX_AUDIO_LENGTH -
     * mRemainSize; onInit must set it to full capacity before data arrives.
     */
    private int mRemainSize = 0;

    /**
     * Private, so instances are made through Builder.
     */
    private AsrStreamMuxer(String speechFormat, IAsrUploader asrUploader) {
        mSpeechFormat = speechFormat;
        if (TextUtils.isEmpty(speechFormat)) {
            mSpeechFormat = "opus";
        }
        mAsrUploader = asrUploader;
    }

    /**
     * @return 媒体音频格式，如 opus、raw_opus
     */
    public String getSpeechFormat() {
        return mSpeechFormat;
    }

    public void setSpeechFormat(String speechFormat) {
        mSpeechFormat = speechFormat;
    }

    @Override
    public boolean onInit(String targetFilePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetFilePath}, this, changeQuickRedirect, false, 14743, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        mSeq = 0;
        requestId = CommonUtils.generateRequestId().toLowerCase();
        mRemainSize = MAX_AUDIO_LENGTH;
        return true;
    }

    @Override
    public boolean addTrack(int trackType, int seqCount, int channelCount) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(trackType), new Integer(seqCount), new Integer(channelCount)}, this, changeQuickRedirect, false, 14744, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The bean is reused for every later upload, so addTrack has to run before the first
        // processDataNext.
        mAsrProperty = new AsrPropertyBean(channelCount, mSpeechFormat, trackType);
        return true;
    }

    @Override
    public boolean onDestory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14745, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        LjAsrLog.i(TAG, "onDestory:" + mSeq + ";mRemainSize = " + mRemainSize);
        // The closing packet carries the negated next number: after three packets it is sent as
        // -4.
        mSeq++;
        if (mAsrUploader != null) {
            if (TextUtils.equals(mSpeechFormat, "raw_opus")) {
                mAsrUploader.uploadAudio(requestId, -mSeq, null, 0, mAsrProperty);
            } else {
                // Flushes whatever is still buffered: with 500 bytes free, 1500 bytes go out in
                // the closing packet.
                mAsrUploader.uploadAudio(requestId, -mSeq, mTotalBuf, MAX_AUDIO_LENGTH - mRemainSize, mAsrProperty);
            }
        }
        return true;
    }

    @Override
    public boolean processDataNext(byte[] buffer, int dataSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buffer, new Integer(dataSize)}, this, changeQuickRedirect, false, 14746, new Class[]{byte[].class, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (TextUtils.equals(mSpeechFormat, "raw_opus")) {
            mSeq++;
            if (mAsrUploader != null) {
                mAsrUploader.uploadAudio(requestId, mSeq, buffer, dataSize, mAsrProperty);
            }
            return true;
        }
        // The chunk fits, so it is appended at the current fill offset: with 2000 free, a 640-byte
        // chunk lands at offset 0 and leaves 1360 free.
        if (mRemainSize >= dataSize) {
            System.arraycopy(buffer, 0, mTotalBuf, MAX_AUDIO_LENGTH - mRemainSize, dataSize);
            mRemainSize -= dataSize;
            return true;
        }
        // The chunk does not fit, so the current batch is uploaded first: with 80 free, 1920 bytes
        // are sent, then the 640-byte chunk starts a new batch at offset 0, leaving 1360 free.
        mSeq++;
        if (mAsrUploader != null) {
            mAsrUploader.uploadAudio(requestId, mSeq, mTotalBuf, MAX_AUDIO_LENGTH - mRemainSize, mAsrProperty);
        }
        mRemainSize = MAX_AUDIO_LENGTH;
        System.arraycopy(buffer, 0, mTotalBuf, MAX_AUDIO_LENGTH - mRemainSize, dataSize);
        mRemainSize -= dataSize;
        return true;
    }

    @Override
    public String getTargetFilePath() {
        // The muxer writes no file, so it reports no path.
        return null;
    }

    /**
     * Collects the uploader and format; the format starts as "opus" unless speechFormat replaces
     * it.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect = null;

        /**
         * 默认音频格式
         */
        private String mSpeechFormat = "opus";
        private IAsrUploader mAsrUploader;

        public Builder() {
        }

        public Builder asrUploader(IAsrUploader asrUploader) {
            mAsrUploader = asrUploader;
            return this;
        }

        public Builder speechFormat(String speechFormat) {
            mSpeechFormat = speechFormat;
            return this;
        }

        public AsrStreamMuxer build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14747, new Class[0], AsrStreamMuxer.class);
            if (proxyResult.isSupported) {
                return (AsrStreamMuxer) proxyResult.result;
            }
            return new AsrStreamMuxer(mSpeechFormat, mAsrUploader);
        }
    }
}
