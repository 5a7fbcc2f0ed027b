/*
 * Sends SDK network requests, for now only the call that leaves a live room. initRequestHeaders
 * fills a shared static header map that every later request sends, so it should run before
 * quitRoom; until then the map is empty. quitRoom wraps an OkhttpUtil POST in an RxJava
 * Observable. The request is set up on the io scheduler, and subscriber callbacks are delivered on
 * the Android main thread.
 */
package com.cydetec.common.vr.net.service;

import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.net.okhttp.CallBackUtil;
import com.cydetec.common.vr.net.okhttp.OkhttpUtil;
import com.cydetec.common.vr.util.StaticDataHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通用网络请求服务
 */
public class CommonService {

    private static final String DEVICE_ID = "cydetec-device-id";
    private static final String ACCESS_TOKEN = "cydetec-access-token";
    private static final String USER_AGENT = "User-Agent";
    /**
     * Shared by all requests and rewritten by each initRequestHeaders call. Keys are the user
     * agent, the device id and the access token.
     */
    private static final Map<String,String> HEADERS_MAP = new HashMap();
    /**
     * Holds the latest quitRoom subscription so that a repeated call can cancel the earlier one
     * first.
     */
    private static Subscription mQuitRoomSubscription;

    public static void initRequestHeaders(StaticDataHelper.StaticData staticData) {
        HEADERS_MAP.put(USER_AGENT, getUserAgent(staticData));
        HEADERS_MAP.put(DEVICE_ID, staticData.getDeviceId());
        HEADERS_MAP.put(ACCESS_TOKEN, staticData.getAccessToken());
    }

    /**
     * Builds "scheme Sample SDK;appVersion;model;Android sysVersion". For example, scheme "x",
     * version "1.0", model "M1" and system "10" give "x Sample SDK;1.0;M1;Android 10".
     */
    private static String getUserAgent(StaticDataHelper.StaticData staticData) {
        StringBuffer userAgentBuilder = new StringBuffer();
        userAgentBuilder.append(staticData.getScheme()).append(" ");
        userAgentBuilder.append("Sample SDK").append(";").append(staticData.getAppVersion()).
                append(";").append(staticData.getSysModel()).append(";").
                append("Android").append(" ").append(staticData.getSysVersion());

        return userAgentBuilder.toString();
    }
    /**
     * The SDK-wide debug flag picks which endpoint quitRoom posts to.
     */
    private static boolean isDebugIm() {
        return InitSdk.sIsDebug;
    }

    public static void quitRoom(final String toUcid) {

        // Unsubscribes a still-active earlier leave request, so only the newest request's
        // subscriber receives a result.
        if (mQuitRoomSubscription != null && !mQuitRoomSubscription.isUnsubscribed()) {
            mQuitRoomSubscription.unsubscribe();
            mQuitRoomSubscription = null;
        }
        mQuitRoomSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // The only form field is the target ucid, sent as "to_ucid".
                Map<String,String> map = new HashMap();
                map.put("to_ucid", toUcid);
                String url;
                // In debug mode the request goes to the test host; otherwise it goes to the
                // production HTTPS host.
                if (isDebugIm()){
                    url = "http://test3-client.vrsdk.example/sdk/live/room/leave.json";
                } else {
                    url = "https://client.vrsdk.example/sdk/live/room/leave.json";
                }
                OkhttpUtil.okHttpPost(url, map, HEADERS_MAP, new CallBackUtil() {
                    @Override
                    public Object onParseResponse(Call call, Response response) {
                        try {
                            // The raw response body is passed on as the onNext value. If reading
                            // the body throws IOException, only the stack trace is printed and
                            // nothing is emitted.
                            subscriber.onNext(response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Network failures from OkhttpUtil reach the subscriber as onError.
                        subscriber.onError(e);
                    }
                    @Override
                    public void onResponse(Object response) {
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
    }
}
