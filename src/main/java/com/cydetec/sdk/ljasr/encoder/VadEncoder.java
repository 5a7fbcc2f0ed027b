/*
 * Runs raw audio through a native voice-activity handle and passes only the audio reported as
 * speech down the data chain to the muxer. onCreate opens the chain and then the handle, encode
 * feeds each buffer to the handle, and onDestory closes the handle before tearing the chain down,
 * so calls must follow that order.
 */
package com.cydetec.sdk.ljasr.encoder;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.cydetec.sdk.audio_engine.encoder.BaseAudioEncoder;
import com.cydetec.sdk.audio_engine.muxer.IMuxer;
import com.cydetec.sdk.vad.LjVadUtil;
import com.cydetec.sdk.vad.VadAndEncodeCallback;

public class VadEncoder extends BaseAudioEncoder {
    private static final String TAG = "VadEncoder";
    /**
     * Native handle returned by LjVadUtil.start; 0 means not started or already stopped, and
     * encode checks for that.
     */
    private long mVad;
    private VadAndEncodeCallback vadAndEncodeCallback;
    
    /**
     * Passed unchanged to LjVadUtil.start; the one-argument constructor sets it to 1.
     */
    int mNeedOpusEncode;
    
    public VadEncoder(int needOpusEncode,IMuxer muxer){
        super();
        mNeedOpusEncode = needOpusEncode;
        addDataChain(muxer);
    }
    
    public VadEncoder(IMuxer muxer){
        this(1,muxer);
    }
    
    @Override
    public boolean onCreate(int sampleRate, int channelCount, int channelMask,int audioFormat) {
        // The chain is set up and given the track format before the handle starts, so speech the
        // callback delivers has somewhere to go.
        dataChain.onInit(null);
        dataChain.addTrack(sampleRate, channelCount, channelMask);
        
        mVad = LjVadUtil.start(sampleRate,mNeedOpusEncode,new VadAndEncodeCallback() {
            // Non-speech callbacks are dropped; only onSpeechData forwards bytes down the chain.
            @Override
            public void onNSpeechData(byte[] data, int length) {
                
            }
            
            @Override
            public void onSpeechData(byte[] data, int length) {
                
                dataChain.processDataNext(data,length);
            }
        });
        return true;
    }
    
    @Override
    public boolean encode(byte[] data, int length) {
        // Before onCreate or after onDestory the buffer is dropped, yet true is still returned.
        if (mVad == 0) return  true;
        try {
            LjVadUtil.processData(length,data,mVad);
        }catch (Exception e){
            // Failures are logged and swallowed, so the caller still gets true.
            LjAudioLog.e(TAG,"encode exception = "+e.getMessage());
        }
        
        return true;
    }
    
    @Override
    public boolean onDestory() {
        LjVadUtil.stop(mVad);
        // Zeroed so later encode calls skip the stopped handle.
        mVad = 0;
        dataChain.onDestory();
        return true;
    }
    
    @Override
    public String getSuffix() {
        return null;
    }
    
    
    
}
