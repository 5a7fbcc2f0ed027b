/*
 * getBaseUrl cuts a URL at its first ? or #. parseParams reads the part between the ? and any #
 * into a map, decoding values through decode. appendParams adds encoded pairs after any existing
 * query. replaceQuestionMark turns every ? into &.
 */
package com.ke.libcore.core.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers: split a URL into its base and query parameters, and build one back.
 */
public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String replaceQuestionMark(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, (Object) null, changeQuickRedirect, true, 1693, new Class[]{String.class}, String.class);
        // Every ?, not just the first, becomes &, so a?b=1 gives a&b=1; null and empty input pass
        // through unchanged.
        return result.isSupported ? (String) result.result : !TextUtils.isEmpty(url) && url.contains("?") ? url.replace("?", "&") : url;
    }

    /**
     * The URL without its query string and fragment.
     */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // A # that comes before the ? ends the base, so a#x?y gives a.
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    /**
     * Query parameters of the URL; values are URL-decoded.
     */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return params;
        }
        String query = url.substring(q + 1);
        int h = query.indexOf('#');
        if (h >= 0) {
            query = query.substring(0, h);
        }
        // Empty pieces between & are skipped, and a key without = maps to "". A repeated key keeps
        // its last value, so ?a=1&a=2&b gives a=2 and b="". Keys are not decoded.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    public static String decode(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            // A + becomes a space. A malformed escape such as %zz throws IllegalArgumentException,
            // and the raw value is returned instead.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Appends the parameters to the URL's query string, encoding each value.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // Only the first added pair gets ?, and only when the URL has no ?. Keys go in as given
        // and a null value becomes empty, so appendParams("a?x=1", {b: "c d"}) gives a?x=1&b=c+d.
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
