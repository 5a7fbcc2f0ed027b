/*
 * Performs blocking JSON GET requests through one shared OkHttpClient. Each request carries the
 * stored static headers, per-user values from the HeaderInfoProvider, an environment header, a
 * timestamp and an MD5 signature. The signature covers the token, device id, timestamp and the
 * URL's query parameters, so getJson parses the query from the same URL it requests. The static
 * headers, added by DynamicManager.initHeader, sit in one HashMap used by every request.
 */
package com.bk.dynamic;

import android.net.Uri;
import android.text.TextUtils;

import com.bk.dynamic.image.HeaderInfoProvider;
import com.bk.dynamic.util.JsonUtil2;
import com.bk.dynamic.util.LogUtil2;
import com.bk.dynamic.util.MD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class NetHelper {
    /**
     * Copied for each request in addCommonHeaders, so per-request values never land in this shared
     * map.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    private HeaderInfoProvider initConfig;

    private OkHttpClient httpClient;

    private NetHelper() {
        httpClient = new OkHttpClient();
    }

    /**
     * The holder class is loaded, and the instance created, on the first call; JVM class
     * initialization makes that creation happen once.
     */
    public static NetHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void setInitConfig(HeaderInfoProvider initConfig) {
        this.initConfig = initConfig;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Returns null on a non-success status, an IOException or a parse failure; exceptions are only
     * logged. The calling thread blocks until the response is read.
     */
    public <T> T getJson(String url, Class<T> tClass) {
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Map<String, String> queryMap = parseQueryParams(url);
        addCommonHeaders(builder, queryMap);
        Request request = builder.build();
        try {
            Call call = httpClient.newCall(request);
            Response response = call.execute();
            if (response == null || !response.isSuccessful()) {
                return null;
            }
            return JsonUtil2.parse(response.body().string(), tClass);
        } catch ( IOException ioe) {
            LogUtil2.logDebug("NetHelper", ioe.getMessage());
        } catch (Exception e) {
            LogUtil2.logDebug("NetHelper", e.getMessage());
        }
        return null;
    }

    /**
     * Empty names or values are dropped, so "?a=&b=2" signs only b. For a repeated name,
     * getQueryParameter gives the first value.
     */
    private Map<String, String> parseQueryParams(String url) {
        Map<String, String> queryMap = new HashMap<>();
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            String value = uri.getQueryParameter(name);
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }
            queryMap.put(name, value);
        }
        return queryMap;
    }

    private void addCommonHeaders(Request.Builder builder, Map<String, String> queryMap) {
        // Shallow copy, so the puts below stay out of the shared map.
        final Map<String, String> requestHeaders = (Map<String, String>) this.headers.clone();
        HeaderInfoProvider initConfig = this.initConfig;
        if (initConfig != null) {
            requestHeaders.put("Cydetec-Access-Token", initConfig.getToken());
            requestHeaders.put("User-Agent", initConfig.getUA());
            requestHeaders.put("Cydetec-Device-Id", initConfig.getDeviceId());
            requestHeaders.put("Cydetec-City-Id", "" + initConfig.getCityId());
            Map<String, String> extHeaders = initConfig.getExtHeaders();
            if (extHeaders != null) {
                requestHeaders.putAll(extHeaders);
            }
        }
        String env = DynamicConfig.getEnvironment();
        // Null, empty, "online" and "preview" count as production; any other value, such as "dev"
        // or "test", counts as test.
        if(TextUtils.isEmpty(env) || TextUtils.equals(env,"online") || TextUtils.equals(env,"preview")){
            requestHeaders.put("Dynamic-SDK-ENV","prod");
        } else {
            requestHeaders.put("Dynamic-SDK-ENV","test");
        }

        // Seconds since the epoch. It is set before the signature because the timestamp is one of
        // the signed values.
        requestHeaders.put("Cydetec-Timestamp", String.valueOf(System.currentTimeMillis()/1000));
        requestHeaders.put("Cydetec-Signature", computeSignature(requestHeaders, queryMap));
        applyHeaders(builder, requestHeaders);
    }

    private String computeSignature(Map<String, String> requestHeaders, Map<String, String> queryMap) {
        List<String> signedNames = new ArrayList<>();
        signedNames.add("Cydetec-Access-Token");
        signedNames.add("Cydetec-Device-Id");
        signedNames.add("Cydetec-Timestamp");
        signedNames.addAll(queryMap.keySet());
        // The names are sorted lexicographically before joining. For example, token "t", device
        // "d", time "9" and the query a=1 give
        // "Cydetec-Access-Token=t&Cydetec-Device-Id=d&Cydetec-Timestamp=9&a=1", because uppercase
        // letters sort before lowercase.
        Collections.sort(signedNames);
        // Counts appended pairs so that "&" goes only between them.
        int start = 0;
        StringBuilder builder = new StringBuilder();
        for(String name: signedNames){
            if(start>0){
                builder.append("&");
            }
            builder.append(name);
            builder.append("=");
            String tempValue;
            // The three signed headers take their values from requestHeaders and everything else
            // from the query. A missing value, as with no HeaderInfoProvider, is appended as the
            // text "null".
            if("Cydetec-Access-Token".equals(name) || "Cydetec-Device-Id".equals(name) || "Cydetec-Timestamp".equals(name)){
                tempValue = requestHeaders.get(name);
            } else {
                tempValue = queryMap.get(name);
            }
            builder.append(tempValue);
            start++;
        }
        String signature = MD5Util.md5(builder.toString());
        LogUtil2.logDebug("NetHelper", signature);
        return signature;
    }

    /**
     * Empty keys and values are skipped, so a null token sends no header even though the signature
     * included "null". header() replaces any earlier value under the same name.
     */
    private void applyHeaders(Request.Builder builder, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = headers.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            builder.header(key, value);
        }
    }

    private static class SingletonHolder {
        private static NetHelper instance = new NetHelper();
    }
}
