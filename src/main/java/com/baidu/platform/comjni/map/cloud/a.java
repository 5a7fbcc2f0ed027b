/*
 * Builds request URLs for three kinds of cloud query, sends each with an asynchronous HTTP GET and
 * hands the parsed result to one registered listener. Each query method sets the query type field
 * and the token flag before building the URL. The callback object b later reads that same type
 * field to choose which result class to parse and which listener method to call, so the type in
 * force when a response arrives decides how it is dispatched. Listener registration and every
 * listener call share one lock.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云检索代理类
 */
public class a implements ICloudCenter {

	// 同步锁
	protected final Lock a = new ReentrantLock();
	// 最近一次返回的结果
	String h;

	private CloudListener c;

	// 是否附加token
	private boolean d = true;
	// 是否附加签名
	private boolean e = true;
	// 检索类型: 10001 云检索, 10002 详情检索, 10003 逆地理检索
	private int b;

	// 消息队列
	Handler g;
	
	private AsyncHttpClient f;

	public a() {
		f = new AsyncHttpClient();
		// Handler bound to the main looper, which b uses to move result handling onto the main
		// thread.
		g = new Handler(Looper.getMainLooper());
	}

	@Override
	public void a(CloudListener listener) {
		a.lock();
		this.c = listener;
		a.unlock();
	}

	@Override
	public boolean a(String param) {
		b = 10001;
		// The token flag must be set before e() runs, because e() reads it while building the URL;
		// search and detail send no token, reverse geocoding sends one.
		d = false;
		return d(e(param));
	}

	@Override
	public boolean b(String param) {
		b = 10002;
		d = false;
		return d(e(param));
	}

	@Override
	public boolean c(String param) {
		b = 10003;
		d = true;
		return d(e(param));
	}

	/**
	 * Returns false only when e() produced no URL; true means the request was queued, not that it
	 * succeeded.
	 */
	private boolean d(String getUrl) {
		if (getUrl == null) {
			return false;
		}
		f.get(getUrl, new b(this));
		return true;
	}

	/**
	 * 构造url
	 */
	private String e(String url) {
		if (url == null || url.equals("")) {
			return null;
		}
		String token = HttpClient.getAuthToken();
		// A missing token is reported twice: through the listener with code -4, and by returning
		// null so no request is sent.
		if (token == null) {
			a(-4);
			return null;
		}
		String newUrl = url;
		if (d) {
			newUrl += "&token=" + AppMD5.encodeUrlParamsValue(token);
		}
		newUrl += HttpClient.getPhoneInfo();
		if (e) {
			// The signature covers the encoded query of the URL built so far, token and phone info
			// included, and is appended last so it is not part of what it signs.
			Uri uri = Uri.parse(newUrl);
			Uri.Builder builder = uri.buildUpon();
			String signParams = builder.build().getEncodedQuery();
			String sign = AppMD5.getSignMD5String(signParams);
			newUrl += "&sign=" + sign;

		}
		return newUrl;
	}

	/**
	 * 回调出去
	 */
	void a(int errorCode) {
		// Delivers an empty result object of the current query type with the given code; an
		// unknown type delivers nothing.
		switch (b) {
			case 10001:
				CloudSearchResult result0 = new CloudSearchResult();
				a.lock();
				try {
					c.onGetSearchResult(result0, errorCode);
				} finally {
					a.unlock();
				}
				break;
			case 10002:
				DetailSearchResult result1 = new DetailSearchResult();
				a.lock();
				try {
					c.onGetDetailSearchResult(result1, errorCode);
				} finally {
					a.unlock();
				}
				break;
			case 10003:
				CloudRgcResult result2 = new CloudRgcResult();
				a.lock();
				try {
					c.onGetCloudRgcResult(result2, errorCode);
				} finally {
					a.unlock();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 是否运行在主线程中
	 */
    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

	/**
	 * 处理返回结果
	 */
    final void f(String response) {
		// Invalid JSON returns before any listener call, while a parse failure inside the result
		// still delivers that result with its status field as it stands.
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		switch (b) {
			case 10001: {
				CloudSearchResult result = new CloudSearchResult();
				try {
					result.parseFromJSON(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				a.lock();
				try {
					c.onGetSearchResult(result, result.status);
				} finally {
					a.unlock();
				}
			}
			return;
			case 10002: {
				DetailSearchResult result = new DetailSearchResult();
				try {
					result.parseFromJSON(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				a.lock();
				try {
					c.onGetDetailSearchResult(result, result.status);
				} finally {
					a.unlock();
				}
			}
			return;
			case 10003: {
				CloudRgcResult result = new CloudRgcResult();
				try {
					result.parseFromJSON(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				a.lock();
				try {
					c.onGetCloudRgcResult(result, result.status);
				} finally {
					a.unlock();
				}
			}
			return;
			default:
		}
	}
}
