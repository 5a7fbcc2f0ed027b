/*
 * Mixes PCM audio from one or more AudioSource objects on a background thread and passes the
 * result to an AudioListener. The constructor registers either the given source or a new
 * PcmRecorder, whose errors are forwarded to the listener and then stop the provider. start()
 * saves the listener, resets the stop flag and latch, and runs threadRun on a new thread; stop()
 * sets the volatile flag and wakes the worker's short wait. The worker clears and starts every
 * source, then on each pass reads the smallest available amount from all sources and mixes them
 * when there is more than one. On exit it closes the sources, calls onAudioStop and releases the
 * latch.
 */
package com.cydetec.sdk.audio_engine.audio;

import android.media.AudioFormat;

import com.cydetec.sdk.audio_engine.LjAudioLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// 混流音频
public class AudioProvider {
	public static ChangeQuickRedirect changeQuickRedirect;
	static final String TAG = "AudioProvider";
	private AudioListener listener;
	private CountDownLatch countDown;
	
	private List<AudioSource> audioSources = new ArrayList<>();
	/**
	 * Written by stop() and by the worker, and read on each pass of the worker loop, so it is
	 * volatile.
	 */
	private volatile boolean isStopping;
	/**
	 * Timeout in milliseconds given to each source's avaliableSize call on every pass.
	 */
	private final static long dataWaitMillis = 200;

	private static native int audioScale(int fmt, byte[] buffer, byte[] in_buffer, int size, float value);
	
	int sampleRate;
	int sampleFmt;
	int audioChannels;
	public AudioProvider(final AudioSource addSource,
	                     int sampleRate,
	                     int sampleFmt,
	                     int audioChannels){
		this.sampleRate = sampleRate;
		this.sampleFmt= sampleFmt;
		this.audioChannels = audioChannels;
		// Made before any source is added so that a recorder created below reports errors through
		// it: the error goes to the listener, then the provider is stopped.
		mPcmRecordListener = new PcmRecorder.PcmRecordListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void notifyErr(int err, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(err), msg}, this, changeQuickRedirect, false, 7582, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				LjAudioLog.i(TAG, "notifyErr>> errno:"+err+";error:"+msg);
				if (AudioProvider.this.listener!=null){
					AudioProvider.this.listener.onError(err,msg);
				}
				AudioProvider.this.stop();
			}

		};
		
		if (addSource==null){
			PcmRecorder audioSource = new PcmRecorder(sampleRate, sampleFmt, audioChannels);
			audioSource.setMRecordAudioListener(mPcmRecordListener);
			addAudioSource(audioSource);
		}else {
			addAudioSource(addSource);
		}
	}
	private PcmRecorder.PcmRecordListener mPcmRecordListener ;
	public void addAudioSource(AudioSource audioSource){
		if (PatchProxy.proxy(new Object[]{audioSource}, this, changeQuickRedirect, false, 7577, new Class[]{AudioSource.class}, Void.TYPE).isSupported) {
			return;
		}
		if (audioSource==null){
			return;
		}
		// Adding the same source twice has no effect, so it is never read or mixed twice in one
		// pass.
		if (!audioSources.contains(audioSource)){
			audioSources.add(audioSource);
		}
	}
	
	public void removeAudioSource(AudioSource audioSource){
		if (PatchProxy.proxy(new Object[]{audioSource}, this, changeQuickRedirect, false, 7578, new Class[]{AudioSource.class}, Void.TYPE).isSupported) {
			return;
		}
		if (audioSources.contains(audioSource)){
			audioSources.remove(audioSource);
		}
	}
	
	public void start(final AudioListener listener){
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 7579, new Class[]{AudioListener.class}, Void.TYPE).isSupported) {
			return;
		}
		this.listener=listener;
		isStopping=false;
		// A fresh latch for each start; the worker counts it down once when it finishes.
		countDown=new CountDownLatch(1);
		new Thread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7583, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				AudioProvider.this.threadRun();
			}
		}).start();
	}
	
	public void stop(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7580, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		synchronized (this){
			LjAudioLog.i(TAG,"stop...");
			isStopping=true;
			notifyAll();
		}
	}
	
	private void threadRun(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7581, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		try {
			int _sampleRate=sampleRate;
			int _audioChannels=audioChannels;
			int _sampleFmt=sampleFmt;
			// The flag is checked again after clearing because stop() may run while the sources
			// are being cleared.
			if (!isStopping) {
				for (int i = 0; i < audioSources.size(); i++) {
					AudioSource audioSource = audioSources.get(i);
					if (audioSource!=null){
						audioSource.clear();
					}
				}
				if (isStopping){
					LjAudioLog.i(TAG,"threadRun before start audioSources >> has stopping...");
					return;
				}
				int minBufferSize=0;
				for (int i = 0; i < audioSources.size(); i++) {
					AudioSource audioSource = audioSources.get(i);
					if (audioSource != null) {
						audioSource.start();
						// Only a PcmRecorder source sets minBufferSize and the reported format, so
						// a provider without one takes the error path below and ends.
						if (audioSource instanceof PcmRecorder){// 取PcmRecorder音频源的参数作为回调参数
							minBufferSize=audioSource.getMinBufferSize();
							_sampleRate=audioSource.getSampleRate();
							// Any value other than CHANNEL_IN_MONO is reported as 2 channels, and
							// anything other than ENCODING_PCM_16BIT as 8 bits.
							_audioChannels=audioSource.getAudioChannels()==AudioFormat.CHANNEL_IN_MONO?1:2;
							_sampleFmt=audioSource.getSampleFmt()==AudioFormat.ENCODING_PCM_16BIT?16:8;
						}
					}
				}
				if (minBufferSize<=0){
					LjAudioLog.e(TAG,"threadRun getMinBufferSize error:"+minBufferSize);
					isStopping=true;
					if (listener!=null){
						listener.onError(-16056318,
								"device not support,get minBufferSize error. minBufferSize:"+minBufferSize);// 设备不支持
					}
					return;
				}
				
				// For example, a minBufferSize of 3584 gives a cap of 5632 bytes per pass, and
				// that cap is reported to onStart.
				final int maxBufferSize= minBufferSize + 2048;// 设置pcm数据缓存区
				if (listener!=null){
					listener.onStart(_sampleRate, _audioChannels, _sampleFmt, maxBufferSize);
				}

				byte[] readBuffer = null;
				byte[] wrBuffer = null;
				while (!isStopping) {
					int acitveAudioCount=0;
					for (int i = 0; i < audioSources.size(); i++) {
						if(audioSources.get(i).isAvaliable()){
							acitveAudioCount++;
						}
					}
					// Returning here still runs the finally block, so sources are closed and
					// onAudioStop fires.
					if(acitveAudioCount==0){
						LjAudioLog.i(TAG, "no available audio source...");
						return;
					}
					if (isStopping) {
						LjAudioLog.i(TAG, "has stopping...");
						break;
					}

					int mavaliableSize = 0;
					for (int i = 0; i < audioSources.size(); i++) {
						if (isStopping) {
							break;
						}
						AudioSource audioSource = audioSources.get(i);
						if (audioSource != null) {
							int avaliableSize = audioSource.avaliableSize(dataWaitMillis);
							// A zero from one source is replaced by the next source's size. Sizes
							// 100, 0, 50 give 50, while 100, 50, 0 give 0.
							if (mavaliableSize==0 || mavaliableSize > avaliableSize) {// 取数据最小
								mavaliableSize = avaliableSize;
							}
						}
					}

					if (isStopping) {
						LjAudioLog.i(TAG, "has stopping...");
						break;
					}
					if (mavaliableSize == 0) {
						synchronized (this) {
							try {
								// stop() calls notifyAll on this object, which cuts the 50 ms wait
								// short.
								this.wait(50);//避免数据不足指定其他线程操作行为，再此循环
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						continue;
					}

					if (mavaliableSize>maxBufferSize){
						mavaliableSize = maxBufferSize;
					}

					if (readBuffer == null || readBuffer.length < mavaliableSize) {
						// Rounds up past the next 4096 boundary: 100 gives 4096 and 5632 gives
						// 8192. An exact 4096 also gives 8192.
						readBuffer = new byte[(mavaliableSize + 4096) / 4096 * 4096]; // 内存对齐
					}
					if (wrBuffer == null || wrBuffer.length < mavaliableSize) {
						wrBuffer = new byte[(mavaliableSize + 4096) / 4096 * 4096]; // 内存对齐
					}
					// Each source's chunk is weighted by 1/n of the source count. With 2 sources
					// each gets 0.5.
					float rate = 1f/audioSources.size();
					// Cleared on every pass so that the previous pass's mix does not carry into
					// this one.
					Arrays.fill(wrBuffer, (byte) 0);
					if (isStopping) {
						LjAudioLog.i(TAG, "has stopping...");
						break;
					}
					
					int minCpLen = 0; //获取混流过程中 数据长度最大值
					for(int i =0; i< audioSources.size();i++){
						if(isStopping){
							break;
						}
						
						AudioSource audioSource = audioSources.get(i);
						if (audioSource != null) {
							int len = audioSource.obtainData(readBuffer, mavaliableSize);
							if (len > 0 &&  (audioSources.size()>1)) { //混流处理
								audioScale(sampleFmt, wrBuffer, readBuffer, len, rate);
							}
							// Keeps the longest length read from any source in this pass, so the
							// callback covers every byte that was written.
							if(minCpLen < len){
								minCpLen = len;
							}
						}
					}
					
					// With a single source its raw read buffer is delivered unscaled, and wrBuffer
					// stays unused.
					byte[] activeBuff = (audioSources.size() > 1) ? wrBuffer : readBuffer;
					
					if (listener!=null && minCpLen>0){
						listener.onAudioData(activeBuff,minCpLen);
					}
				}
			}else {
				LjAudioLog.i(TAG,"entry threadRun >> has stopping...");
			}
		}catch (Throwable tr){
			LjAudioLog.e(TAG,"threadRun exception:"+tr);
			if (listener!=null){
				listener.onError(-16056316,"audioProvider read failure. :"+tr.toString());// 音频读取失败
			}
			tr.printStackTrace();
		}finally {
			for (int i = 0; i < audioSources.size(); i++) {
				AudioSource audioSource = audioSources.get(i);
				if (audioSource != null) {
					audioSource.close();
				}
			}
			if (listener!=null){
				listener.onAudioStop();
			}
			if (countDown!=null && countDown.getCount()>0) {
				countDown.countDown();
			}
		}
	}
	
	/**
	 * Callbacks come from the worker thread. onStart is called once before any data, and
	 * onAudioStop is called when the worker exits, after any onError.
	 */
	public interface AudioListener {
		/**
		 * 音频数据回调
		 * @param data 音频数据
		 * @param len 长度
		 */
		void onAudioData(byte[] data, int len);
		
		/**
		 * 音频开始时调用
		 * @param sampleRate
		 * @param channel
		 * @param fmt
		 * @param size
		 */
		void onStart(int sampleRate,int channel,int fmt,int size);
		
		/**
		 * 音频停止时调用
		 */
		void onAudioStop();
		
		/**
		 * 发生错误时调用
		 * @param err
		 * @param error
		 */
		void onError(int err,String error);
	}

}
