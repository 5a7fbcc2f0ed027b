/*
 * Forwards one request's HTTP outcome to a: network errors report -3, other failures 1, and
 * success keeps the raw text and parses it on the main thread.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

public class b extends HttpClient.ProtoResultCallback {
	final a a_4;
	b(a obj) {
		a_4 = obj;
	}
	@Override
	public void onFailed(HttpClient.HttpStateError error) {
		if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
			a_4.a(-3);
		} else {
			a_4.a(1);
		}
	}
	@Override
	public void onSuccess(String result) {
		a_4.h = result;
		if (a_4.a()) {
			a_4.f(result);
		} else {
			// 切回主线程处理结果
			a_4.g.post(new Runnable() {
				@Override
				public void run() {
					a_4.f(result);
				}
			});
		}
	}
}
