/*
 * Signs outgoing OkHttp requests for the IM service. intercept collects common values from the
 * RtcIMParam: the protocol version, a clock-corrected timestamp, and the app id, token and device
 * id when present. It merges them with the GET query or POST form fields into a key-sorted map,
 * joins that map into text, appends the app key and MD5-hashes the result, then attaches the
 * headers plus the signature before passing the request on. Only GET query parameters and POST
 * FormBody fields join the signed set; any other method or body type is signed over the header
 * values alone.
 */
package com.cydetec.sdk.rtc.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 处理Header
 */
public class IMHeaderInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * May be null: then no signature or User-Agent header is added, and the timestamp gets no
     * clock correction.
     */
    private RtcIMParam mParam;

    /**
     * Sent as the protocol-version header; because every header value joins the signed map,
     * changing it changes every signature.
     */
    private static final String PROTOCAL_VERSION = "1.1";

    public IMHeaderInterceptor(Context context, RtcIMParam param) {
        mContext = context;
        mParam = param;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 15090, new Class[]{Chain.class}, Response.class);
        if (proxy.isSupported) {
            return (Response) proxy.result;
        }
        // robust $patch end

        Request request = chain.request();
        // Built from the original request so its existing headers and body carry over; the new
        // headers are added only after signing.
        Request.Builder builder = request.newBuilder();

        // 获取签名
        SortedMap<String, String> params = new TreeMap<>();

        // headers is both a signing input and the set of headers to attach; it stays mutable so
        // the signature and User-Agent can be added after signing, which keeps both out of the
        // signed text.
        Map<String, String> headers = getSignatureHeaders();
        // TreeMap orders keys by case-sensitive String order, so capitalized header names sort
        // before lowercase field names; because request fields are put in after the headers, a
        // field named like a header replaces that value in the signed text only, not in the sent
        // header.
        params.putAll(headers);

        if ("GET".equalsIgnoreCase(request.method())) {
            Map<String, String> urlParams = getHttpGetParams(request.url());
            params.putAll(urlParams);
        } else if ("POST".equalsIgnoreCase(request.method())) {
            RequestBody body = request.body();
            // Multipart, JSON or other non-FormBody bodies contribute nothing to the signature.
            if (body != null && body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                Map<String, String> formParams = getHttpPostParams(formBody);
                params.putAll(formParams);
            }
        }

        // Signing needs mParam because the app key that ends the signed text comes from it;
        // anything put into headers from here on is sent but not signed.
        if (mParam != null) {
            // im appKey鉴权
            String signatureValue = getSignatureValue(params, mParam.appKey);
            headers.put("Cydetec-Im-Signature", signatureValue);
            if (!TextUtils.isEmpty(mParam.ua)) {
                headers.put("User-Agent", mParam.ua);
            }
        }
        // addHeader appends, so a header of the same name already on the request stays alongside
        // the new one.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        request = builder.build();

        return chain.proceed(request);
    }

    /**
     * 签名方式: 所有参数按 key 的字典序升序排列，以 key=value 用 & 拼接，末尾追加 appKey，
     * 最后 md5 算法签名
     */
    private String getSignatureValue(SortedMap<String, String> params, String key) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params, key}, this, changeQuickRedirect, false, 15091, new Class[]{SortedMap.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // robust $patch end

        StringBuilder builder = new StringBuilder();
        // Entries come out of the SortedMap in ascending key order, so the signed text does not
        // depend on the order in which fields were added.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Worked example: {a=1, b=2} with appKey K gives "a=1&b=2K" before hashing; with an empty
        // map there is no & and the key would not be appended, but from intercept the map always
        // holds the version and timestamp entries.
        int index = builder.lastIndexOf("&");
        if (index > -1) {
            builder.deleteCharAt(index);  // 删除末尾的&
            builder.append(key);  // 末尾追加appKey
        }

        return HashUtil.md5(builder.toString());
    }

    private Map<String, String> getHttpGetParams(HttpUrl url) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 15092, new Class[]{HttpUrl.class}, Map.class);
        if (proxy.isSupported) {
            return (Map<String, String>) proxy.result;
        }
        // robust $patch end

        Map<String, String> params = new HashMap<>();
        Set<String> keyset = url.queryParameterNames();
        if (!CollectionUtil.isEmpty(keyset)) {
            for (String key : keyset) {
                // For a repeated query name, queryParameter returns only the first value, so only
                // that one is signed.
                String value = url.queryParameter(key);
                params.put(key, value);
            }
        }
        return params;
    }

    private Map<String, String> getHttpPostParams(FormBody formBody) {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{formBody}, this, changeQuickRedirect, false, 15093, new Class[]{FormBody.class}, Map.class);
        if (proxy.isSupported) {
            return (Map<String, String>) proxy.result;
        }
        // robust $patch end

        Map<String, String> params = new HashMap<>();
        int size = formBody.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String key = formBody.name(i);
                String value = formBody.value(i);
                // A repeated form name keeps its last value, since each later put overwrites the
                // earlier one.
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * 返回网络请求需要的公共参数
     */
    private Map<String, String> getSignatureHeaders() {
        // robust $patch start
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15094, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map<String, String>) proxy.result;
        }
        // robust $patch end

        Map<String, String> params = new HashMap<>();
        params.put("Cydetec-Im-Protocal-Version", PROTOCAL_VERSION);
        // The timestamp is in milliseconds, corrected by the param's server time difference, and is
        // regenerated for every request, so each signature differs.
        params.put("Cydetec-Im-Timestamp", (System.currentTimeMillis() + (mParam != null ? mParam.timeDifference : 0)) + "");

        if (mParam != null) {
            // Null or empty values are left out entirely rather than sent blank, so they are also
            // absent from the signed text.
            if (!TextUtils.isEmpty(mParam.appId)) {
                params.put("Cydetec-App-Id", mParam.appId);
            }

            if (!TextUtils.isEmpty(mParam.token)) {
                params.put("Cydetec-Access-Token", mParam.token);
            }

            if (!TextUtils.isEmpty(mParam.deviceId)) {
                params.put("Cydetec-Device-Id", mParam.deviceId);
            }
        }

        return params;
    }
}
