/*
 * Checks whether any network is connected and, per instance, samples received traffic once a
 * second, posting each rate to a caller's Handler as text. Each instance keeps the last kilobyte
 * count and timestamp as its baseline. startShowNetSpeed must run first to set that baseline; the
 * sampler then calls showNetSpeed, which reads getTotalRxBytes, computes the rate and moves the
 * baseline forward. Context and handler are held through soft references: once the context is
 * cleared the counts read as 0, and once the handler is cleared sampling stops.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.SoftReference;

public class NetworkUtil {
	/**
	 * Value put in msg.what so the handler can tell speed messages apart; msg.obj then holds the
	 * rate string.
	 */
	public static final int	NET_SPEED	= 1787872;
	public static ChangeQuickRedirect changeQuickRedirect;
	private long			lastTotalRxBytes;
	private long			lastTimeStamp;
	private SoftReference<Context> contextSoftRefenrence;
	private SoftReference<Handler> handlerRefenrence;
	private final Runnable sampler = new Runnable() {
		@Override
		public void run() {
			showNetSpeed();
			Handler handler = handlerRefenrence.get();
			if(handler!=null){
				handler.postDelayed(this, 1000);
			}
		}
	};
	/**
	 * Returns true at the first connected NetworkInfo. A null context, a failed service lookup, a
	 * null manager or a null array all give false.
	 */
	public static boolean isConnected(Context context){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context},null , changeQuickRedirect , true , 5792, new Class[]{Context.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return (boolean) proxyResult.result;
		}
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		if(context != null){
			ConnectivityManager connectivity = null;
			try{
				connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}catch(Exception e){

			}
			if(connectivity!=null){
				NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
				if(networkInfos!=null){
					for(NetworkInfo networkInfo : networkInfos){
						if(networkInfo.isConnected()){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	public NetworkUtil(Context context, Handler handler) {
		this.lastTotalRxBytes = 0;
		this.lastTimeStamp = 0;
		contextSoftRefenrence  = new SoftReference<Context>(context);
		handlerRefenrence = new SoftReference<Handler>(handler);
	}
	/**
	 * Sets the baseline and then samples the speed once a second on the handler's thread, for as
	 * long as the handler is held and its owner does not clear its queue; a second call restarts
	 * the one sampler.
	 */
	public void startShowNetSpeed() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},this , changeQuickRedirect , false , 5793, new Class[]{}, Void.TYPE);
		if (proxyResult.isSupported) {
			return;
		}
		// Without this baseline, the first sample would divide the whole received total by the
		// milliseconds since 1970, because both fields start at 0.
		lastTotalRxBytes = getTotalRxBytes();
		lastTimeStamp = System.currentTimeMillis();
		Handler handler = handlerRefenrence.get();
		if(handler!=null){
			handler.removeCallbacks(sampler);
			handler.postDelayed(sampler, 1000);
		}
	}
	private long getTotalRxBytes() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},this , changeQuickRedirect , false , 5794, new Class[]{}, Long.TYPE);
		if (proxyResult.isSupported) {
			return (long) proxyResult.result;
		}
		Context context = contextSoftRefenrence.get();
		if(context==null){
			return 0;
		}
		// Yields kilobytes received by the whole device, not this app; the per-uid count only
		// serves the UNSUPPORTED check. Integer division truncates, so 5243000 bytes gives 5120. A
		// cleared context or unsupported stats give 0.
		return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
	}
	private void showNetSpeed() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},this , changeQuickRedirect , false , 5795, new Class[]{}, Void.TYPE);
		if (proxyResult.isSupported) {
			return;
		}
		long totalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// A kilobyte delta times 1000 over elapsed milliseconds gives kilobytes per second. For
		// example, 250 KB in 1003 ms gives 249 with remainder 253, which is sent as "249.253
		// kb/s".
		long speed = ((totalRxBytes - this.lastTotalRxBytes) * 1000 / (nowTimeStamp - this.lastTimeStamp));
		long speedRemainder = ((totalRxBytes - this.lastTotalRxBytes) * 1000 % (nowTimeStamp - this.lastTimeStamp));
		this.lastTimeStamp = nowTimeStamp;
		this.lastTotalRxBytes = totalRxBytes;
		Handler handler = handlerRefenrence.get();
		if(handler!=null){
			Message msg = handler.obtainMessage();
			msg.what = NET_SPEED;
			msg.obj = String.valueOf(speed) + "." + String.valueOf(speedRemainder) + " kb/s";
			handler.sendMessage(msg);
		}

	}
}
