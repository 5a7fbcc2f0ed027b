/*
 * Chooses a vendor push client at construction and then registers in two asynchronous steps. The
 * vendor registration result flows into subscribe, which posts the account, token, channel and
 * vendor parameters to the push server. subscribe reads the account, token and callback that
 * registerPush stored, so registerPush must come first. Saved preferences record what was
 * subscribed so that unregisterPush can undo it, and every outcome reaches the caller on the main
 * thread.
 */
package com.cydetec.sdk.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.client.BasePushClient;
import com.cydetec.sdk.push.client.vivo.VivoPushClient;
import com.cydetec.sdk.push.client.xiaomi.XiaoMiPushClient;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.log.LogImpl;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.RomUtil;
import com.cydetec.sdk.push.util.SpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Picks the vendor push channel of this phone (Xiaomi on MIUI, Vivo on Vivo), registers with
 * it, and subscribes the returned token at the push server for the given account. Without a
 * vendor channel, subscribing fails with an error.
 */
public class PushClientDelegate {
    private static final String TAG = "PushClientDelegate";
    private static final String ONLINE_BASE = "https://push.example/";
    private static final String TEST_BASE = "http://push-test.example/";
    /** Push server address that overrides the env choice when set (e.g. a local server); ends with "/". */
    public static String sServerBase;
    /**
     * Preference keys written by subscribe and read, then cleared, by unregisterPush.
     */
    private static final String SP_ACCOUNT = "push_account";
    private static final String SP_TOKEN = "push_token";
    private static final String SP_CHANNEL = "push_channel";

    private final PushParam mPushParam;
    private final OkHttpClient mHttpClient = new OkHttpClient();
    /**
     * deliver posts through this main-looper Handler, so callbacks never run on OkHttp's worker
     * threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BasePushClient mPushClient;
    private String mAccount;
    private String mUserToken;
    /**
     * Callback of the latest registerPush call. A vendor error is reported to whichever callback
     * is stored here when the error arrives.
     */
    private CallBackListener<BaseResponseInfo> mPendingCallBack;

    public PushClientDelegate(Context context, PushParam pushParam) {
        mPushParam = pushParam;
        CallBackListener<PushRegisterBean> clientCallBack = new CallBackListener<PushRegisterBean>() {
            @Override
            public void onResponse(PushRegisterBean value) {
                subscribe(value);
            }

            @Override
            public void onError(Exception e) {
                LogImpl.e(TAG, "vendor register error", e);
                deliver(mPendingCallBack, null, e);
            }
        };
        // The ROM checks run in this order; on a ROM that matches neither, no client is created
        // and mPushClient stays null.
        if (RomUtil.isMiui()) {
            mPushClient = new XiaoMiPushClient(context, clientCallBack);
        } else if (RomUtil.isVivo()) {
            mPushClient = new VivoPushClient(context, clientCallBack);
        }
        // A client that reports no push support is dropped, so registerPush fails at once with an
        // error.
        if (mPushClient != null && !mPushClient.isSupportPush()) {
            mPushClient = null;
        }
    }

    /**
     * Stores the account, token and callback for the asynchronous subscribe step. It then
     * subscribes at once with the client's cached registration, or starts vendor registration,
     * whose result reaches subscribe through the constructor's listener.
     */
    public void registerPush(String account, String userToken, CallBackListener<BaseResponseInfo> callBack) {
        mAccount = account;
        mUserToken = userToken;
        mPendingCallBack = callBack;
        if (mPushClient == null) {
            deliver(callBack, null, new Exception("no vendor push channel on this device"));
            return;
        }
        PushRegisterBean registered = mPushClient.getPushRegisterBean();
        if (registered != null) {
            subscribe(registered);
        } else {
            mPushClient.registerPushClient();
        }
    }

    /**
     * Reads the saved account and channel before wiping them, unregisters the vendor client and
     * asks the server to drop the subscription. Local state is cleared whatever the server
     * answers.
     */
    public void unregisterPush(final CallBackListener<BaseResponseInfo> callBack) {
        String account = SpManager.getInstance().getString(SP_ACCOUNT);
        String channel = SpManager.getInstance().getString(SP_CHANNEL);
        if (mPushClient != null) {
            mPushClient.unregisterPushClient();
        }
        SpManager.getInstance().remove(SP_ACCOUNT);
        SpManager.getInstance().remove(SP_TOKEN);
        SpManager.getInstance().remove(SP_CHANNEL);
        // Nothing is recorded as subscribed, so success (errno 0) is reported without sending a
        // request.
        if (account == null) {
            deliver(callBack, new BaseResponseInfo(0, null), null);
            return;
        }
        FormBody.Builder body = new FormBody.Builder()
                .add("account", account)
                .add("channel", channel == null ? "" : channel)
                .add("device_id", nonNull(mPushParam.deviceId));
        post("push/unsubscribe", body, callBack);
    }

    /**
     * The callback is captured before the asynchronous post, so a later registerPush cannot
     * redirect this answer. Without a stored account, the method returns before any request and no
     * callback runs.
     */
    private void subscribe(PushRegisterBean registerBean) {
        final CallBackListener<BaseResponseInfo> callBack = mPendingCallBack;
        if (mAccount == null) {
            return;
        }
        FormBody.Builder body = new FormBody.Builder()
                .add("account", mAccount)
                .add("token", nonNull(mUserToken))
                .add("channel", nonNull(registerBean.channel))
                .add("push_id", nonNull(mPushParam.pushId))
                .add("device_id", nonNull(mPushParam.deviceId));
        if (registerBean.registerParam != null) {
            // Vendor-specific entries are added after the fixed fields, and a null value is sent
            // as an empty string.
            for (Map.Entry<String, String> entry : registerBean.registerParam.entrySet()) {
                body.add(entry.getKey(), nonNull(entry.getValue()));
            }
        }
        // These are saved before the request completes, so unregisterPush can find the account
        // even if this subscribe fails.
        SpManager.getInstance().putString(SP_ACCOUNT, mAccount);
        SpManager.getInstance().putString(SP_TOKEN, mUserToken);
        SpManager.getInstance().putString(SP_CHANNEL, registerBean.channel);
        post("push/subscribe", body, callBack);
    }

    private void post(String path, FormBody.Builder body, final CallBackListener<BaseResponseInfo> callBack) {
        // sServerBase wins when it is set. Otherwise env 1 picks the online base and any other
        // value, such as 0, picks the test base. Each base ends in "/" because paths like
        // "push/subscribe" have no leading slash.
        String base = sServerBase != null ? sServerBase : mPushParam.env == 1 ? ONLINE_BASE : TEST_BASE;
        Request.Builder request = new Request.Builder().url(base + path).post(body.build());
        if (mPushParam.userAgent != null) {
            request.header("User-Agent", mPushParam.userAgent);
        }
        mHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogImpl.e(TAG, "request error", e);
                deliver(callBack, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? null : response.body().string();
                BaseResponseInfo info = JsonTools.fromJson(text, BaseResponseInfo.class);
                // A body that does not parse gives an error that includes the HTTP code. A parsed
                // answer is delivered even with a non-zero errno or a non-2xx status, so callers
                // must check errno.
                if (info == null) {
                    deliver(callBack, null, new Exception("bad push server answer, http " + response.code()));
                } else {
                    deliver(callBack, info, null);
                }
            }
        });
    }

    /**
     * Drops the result when there is no callback. Otherwise it runs exactly one of onError or
     * onResponse on the main thread, preferring the error when both are given.
     */
    private void deliver(final CallBackListener<BaseResponseInfo> callBack, final BaseResponseInfo info, final Exception e) {
        if (callBack == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callBack.onError(e);
                } else {
                    callBack.onResponse(info);
                }
            }
        });
    }

    /**
     * Maps null to an empty string, so every form field is still added.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
