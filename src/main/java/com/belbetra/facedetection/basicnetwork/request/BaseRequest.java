/*
 * Builds and runs one OkHttp call. The constructor seeds headers, params, the client and the retry
 * count from the NetworkClient singleton, and subclasses supply the URL and body. generateRequest
 * turns that state into a Request. execute stores the callback and hands this request and its
 * action to a CallExecutor; the getters expose the callback and the retry count.
 */
package com.belbetra.facedetection.basicnetwork.request;

import android.text.TextUtils;

import com.belbetra.facedetection.basicnetwork.NetworkClient;
import com.belbetra.facedetection.basicnetwork.call.CallExecutor;
import com.belbetra.facedetection.basicnetwork.callback.Callback;
import com.belbetra.facedetection.basicnetwork.callback.ResultCallback;
import com.belbetra.facedetection.basicnetwork.header.HeaderBuilder;
import com.belbetra.facedetection.basicnetwork.header.HttpHeaders;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest<T> {

    protected OkHttpClient okHttpClient;
    protected Request.Builder requestBuilder;

    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    protected String url;
    protected String method;
    protected Object tag;

    private Object action;//动作标识，针对单个接口有效

    private Callback callback;
    private int retryCount;

    public abstract RequestBody generateRequestBody();

    public abstract String requestUrl();

    protected String baseUrl;

    public BaseRequest(String url, String method) {
        this.url = url;
        // baseUrl keeps the URL as passed in, even if a subclass later changes url.
        baseUrl = url;
        this.method = method;

        String language = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(language)) {
            addHeader("Accept-Language", language);
        }
        //添加公共header
        if (NetworkClient.getInstance().getHeaders() != null) {
            this.headers.put(NetworkClient.getInstance().getHeaders());
        }
        //添加公共params
        if (NetworkClient.getInstance().getParams() != null) {
            this.params.put(NetworkClient.getInstance().getParams());
        }

        // The client and the retry count are captured once here, so later changes to NetworkClient
        // do not affect a request that already exists.
        okHttpClient = NetworkClient.getInstance().getOkHttpClient();
        retryCount = NetworkClient.getInstance().getRetryCount();
    }

    public BaseRequest setAction(Object action) {
        this.action = action;
        return this;
    }
    public BaseRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest addHeaders(HttpHeaders headers) {

        this.headers.put(headers);
        return this;
    }

    public BaseRequest addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Callback getCallback() {
        return callback;
    }

    public Request generateRequest() {
        //必须放在第一个,设置请求头
        requestBuilder = HeaderBuilder.build(headers);

        // A non-empty requestUrl() from the subclass wins; if it returns null or "", the
        // constructor URL is used instead.
        String temp = requestUrl();
        if (!TextUtils.isEmpty(temp)) {
            requestBuilder.url(temp);
        } else {
            requestBuilder.url(this.url);
        }
        // OkHttp checks the method against the body, so for example GET with a non-null body
        // throws an IllegalArgumentException here.
        requestBuilder.method(method, generateRequestBody());
        //当前单个请求的tag
        if (tag != null) {
            requestBuilder.tag(tag);
        }
        return requestBuilder.build();
    }

    public Call generateCall(Request request) {
        return okHttpClient.newCall(request);
    }

    public void execute(ResultCallback<T> callback) {
        // The callback is stored before the executor is created, so getCallback already returns it
        // while the call runs.
        this.callback = callback;
        CallExecutor executor = new CallExecutor<>(this, action);
        executor.execute(callback);
    }

}
