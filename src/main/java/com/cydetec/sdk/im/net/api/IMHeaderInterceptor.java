/*
 * Adds signing and identity headers to every outgoing OkHttp request of the IM client. intercept
 * asks getIMHeaderParams for a header map, fills in a generated X-Request-Id when none is present,
 * and appends each entry to a rebuilt request. getIMHeaderParams copies the fixed fields from
 * getSignatureHeaders into a sorted map, adds GET query parameters or POST form fields, and
 * MD5-signs that map with the app key. The unsorted map then gains the signature, cookie, user
 * agent, OAuth and city headers, and that map is what gets sent. Client identity and the
 * calibrated clock are read from the IMManager singleton on every call.
 */
package com.cydetec.sdk.im.net.api;

import android.text.TextUtils;

import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.itf.IObtainCityIdDependency;
import com.cydetec.sdk.im.param.IMParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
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
 * Holds no per-instance state; every value is read from IMManager while the request is being
 * built.
 */
public class IMHeaderInterceptor implements Interceptor {

    /**
     * PatchProxy.proxy checks this at the start of each method below; when it reports isSupported,
     * its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as Cydetec-Im-Protocal-Version and, because it sits in the signed map, it is also part
     * of every signature.
     */
    private static final String PROTOCAL_VERSION = "1.1";

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 14494, new Class[]{Chain.class}, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request request = chain.request();
        Request.Builder request_builder = request.newBuilder();

        // The returned map is the outgoing header set; for /msg/sync it may already hold a signed
        // X-Request-Id, which is then kept.
        Map<String, String> headers = getIMHeaderParams(request);
        // An id is generated only when none is present, so a signed id is never replaced; a
        // generated id is added after signing and is not covered by the signature.
        if (TextUtils.isEmpty(headers.get("X-Request-Id"))) {
            headers.put("X-Request-Id", generateRequestId().toLowerCase());
        }
        Set<Map.Entry<String, String>> headers_entry = headers.entrySet();
        // 添加header
        for (Map.Entry<String, String> entry : headers_entry) {
            // addHeader appends, so any header of the same name already on the request stays
            // alongside this one.
            request_builder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request_builder.build());
    }

    /**
     * OkHttp的Get与Post方法体的Header获取不同，所以此处分开进行处理
     */
    public Map<String, String> getIMHeaderParams(Request request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 14495, new Class[]{Request.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // The TreeMap keeps the signed fields sorted by key, which fixes the order
        // getSignatureValue joins them in, so the same fields always produce the same string.
        SortedMap<String, String> headers = new TreeMap<>();
        // headerParams is copied into the signing map and later returned; the signature and the
        // headers added below go only into headerParams, so they never take part in the signature.
        Map<String, String> headerParams = getSignatureHeaders();
        headers.putAll(headerParams);
        // Only GET query parameters and POST FormBody fields are signed; other methods and
        // non-form bodies sign the fixed header fields alone.
        if ("GET".equalsIgnoreCase(request.method())) {
            // A parameter that shares a name with a fixed field replaces that field's value in the
            // signed map only, not in the sent headers.
            headers.putAll(getHttpGetParams(request.url()));
        } else if ("POST".equalsIgnoreCase(request.method())) {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                if (requestBody instanceof FormBody) {
                    headers.putAll(getHttpPostParams((FormBody) requestBody));
                }
            }
        }
        IMParam imParam = IMManager.getInstance().getIMParam();
        // Without IMParam no signature, cookie, user agent or Authorization header is sent; only
        // the protocol version, timestamp and city id remain.
        if (imParam != null) {
            headerParams.put("Cydetec-Im-Signature", getSignatureValue(headers, imParam.appKey));
            if (TextUtils.equals(request.url().encodedPath(), "/msg/sync")) {
                // Because it is read from the signed map, the value comes from a query or form
                // field named X-Request-Id, and that same id is then sent as a header.
                String requestIdValue = headers.get("X-Request-Id"); //MsgSync使用参与签名的RequestId
                if (!TextUtils.isEmpty(requestIdValue)) {
                    headerParams.put("X-Request-Id", requestIdValue);
                }
            }
            if (!TextUtils.isEmpty(imParam.ua)) {
                headerParams.put("User-Agent", imParam.ua);
            }
            // deviceId fills both the udid and uuid slots and ssid is null, so the ssid pair is
            // left out; deviceId D and token T give cydetec_udid=D;cydetec_token=T;cydetec_uuid=D.
            String cookieValue = getCookieString(imParam.deviceId,
                    imParam.token,
                    null, imParam.deviceId);
            headerParams.put("Cookie", cookieValue);
            if (imParam.oauthInfo != null) {
                // The value is the token type, a space, then the access token, as built by
                // IMUri.buildOauthToken.
                headerParams.put("Authorization", IMUri.buildOauthToken(imParam.oauthInfo.token_type, imParam.oauthInfo.access_token));
            }
        }
        IObtainCityIdDependency obtainCityIdDependency = IMManager.getInstance().getObtainCityIdDependency();
        // If there is no dependency or the city id is empty, the header is left out.
        if (obtainCityIdDependency != null && !TextUtils.isEmpty(obtainCityIdDependency.obtainCityId())) {
            headerParams.put("Cydetec-City-Id", obtainCityIdDependency.obtainCityId());
        }
        return headerParams;
    }

    /**
     * 获取HTTP Header所需的签名字段字符串
     */
    private String getSignatureValue(SortedMap<String, String> headerParams, String appKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headerParams, appKey}, this, changeQuickRedirect, false, 14496, new Class[]{SortedMap.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder HttpParamsString = new StringBuilder();
        Set<Map.Entry<String, String>> headerEntrys = headerParams.entrySet();
        for (Map.Entry<String, String> entry : headerEntrys) {
            HttpParamsString.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }
        // Example: sorted fields a=1 and b=2 with app key K build a=1&b=2&, the last & is dropped
        // and K appended, and the MD5 of a=1&b=2K is returned; with an empty map there is no &, so
        // the key is not appended.
        int lastIndex = HttpParamsString.lastIndexOf("&");
        if (lastIndex > -1) {
            HttpParamsString.deleteCharAt(lastIndex).append(appKey);
        }
        return HashUtil.md5(HttpParamsString.toString());
    }

    /**
     * 获取HttpGet参与签名的字段
     */
    private Map<String, String> getHttpGetParams(HttpUrl httpUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{httpUrl}, this, changeQuickRedirect, false, 14497, new Class[]{HttpUrl.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headers = new HashMap<>();
        // queryParameterNames yields each name once and queryParameter returns its first value, so
        // a repeated name signs only its first occurrence.
        Set<String> names = httpUrl.queryParameterNames();
        if (!CollectionUtil.isEmpty(names)) {
            for (String item : names) {
                headers.put(item, httpUrl.queryParameter(item));
            }
        }
        return headers;
    }

    /**
     * 获取HTTPPost参与签名的字段
     */
    private Map<String, String> getHttpPostParams(FormBody requestBody) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBody}, this, changeQuickRedirect, false, 14498, new Class[]{FormBody.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headers = new HashMap<>();
        // For repeated field names the last value wins, because each put overwrites the one
        // before.
        int formBodySize = requestBody.size();
        if (formBodySize > 0) {
            for (int i = 0; i < formBodySize; i++) {
                headers.put(requestBody.name(i), requestBody.value(i));
            }
        }
        return headers;
    }

    /**
     * 获取HTTPHeader所需headerParams加签的字段
     */
    private Map<String, String> getSignatureHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14499, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headerParams = new HashMap<>();
        // The protocol version and timestamp are always added; identity fields are added only when
        // IMParam exists and the value is non-empty.
        headerParams.put("Cydetec-Im-Protocal-Version", PROTOCAL_VERSION);
        // Uses IMManager's calibrated clock rather than System time, so the signed timestamp
        // follows that calibration.
        long current_timestamp = IMManager.getInstance().getLocalCalibrationTime();
        headerParams.put("Cydetec-Im-Timestamp", current_timestamp + "");
        IMParam imParam = IMManager.getInstance().getIMParam();
        if (imParam != null) {
            if (!TextUtils.isEmpty(imParam.appId)) {
                headerParams.put("Cydetec-App-Id", imParam.appId);
            }
            if (!TextUtils.isEmpty(imParam.token)) {
                headerParams.put("Cydetec-Access-Token", imParam.token);
            }
            if (!TextUtils.isEmpty(imParam.deviceId)) {
                headerParams.put("Cydetec-Device-Id", imParam.deviceId);
            }
        }
        return headerParams;
    }

    /**
     * 获取COOKIE
     */
    public String getCookieString(String udid, String token, String ssid, String uuid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{udid, token, ssid, uuid}, this, changeQuickRedirect, false, 14500, new Class[]{String.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Pairs are joined with ';' and no space, and the uuid pair, written last, has no trailing
        // ';'; an empty uuid leaves the string ending in ';'.
        StringBuilder cookie_buffer = new StringBuilder();
        if (!TextUtils.isEmpty(udid)) {
            cookie_buffer.append("cydetec_udid").append("=")
                    .append(udid).append(";");
        }
        if (!TextUtils.isEmpty(token)) {
            cookie_buffer.append("cydetec_token").append("=")
                    .append(token).append(";");
        }
        if (!TextUtils.isEmpty(ssid)) {
            cookie_buffer.append("cydetec_ssid").append("=")
                    .append(ssid).append(";");
        }
        if (!TextUtils.isEmpty(uuid)) {
            cookie_buffer.append("cydetec_uuid").append("=")
                    .append(uuid);
        }
        return cookie_buffer.toString();
    }

    private String generateRequestId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14501, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Two lowercase hex digits from a random value in 0 to 255, followed by the current
        // milliseconds in base 36; a random 10 and a clock of 36 give 0a10, which is already
        // lowercase.
        String sendUuid = String.format("%02x", new Random().nextInt(256)) + Long.toString(System.currentTimeMillis(), 36);
        return sendUuid;
    }
}
