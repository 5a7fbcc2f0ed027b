/*
 * Decides from a URL's query string whether a resource may be cached, and removes that marker
 * before the URL is used further. canCache lowercases and parses the URL and looks for the
 * configured tag as a query key. dealWithUrl calls it first and, only when it matches, strips the
 * tag from one of three textual positions.
 */
package com.cydetec.common.vr.cache.config;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;

/**
 * 根据URL中的缓存标记判断是否可缓存
 */
public class CacheFragmentConfig {
    //原始主动配置标记tag
    public static final String DEFAULT_CACHE_TAG = "realseeproxycache";
    //内部使用的配置标记tag
    public static final String PATH_TAG = "";
    /**
     * Separators dealWithUrl uses to find the tag as the first or a later query parameter.
     */
    public static final String W_TAG = "?";
    public static final String AND_TAG = "&";

    //替换原始tag的内容
    public static final String REPLACE_CONTENT = "";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Query key set per instance, from the Android cache tag in initConfig.
     */
    private final String mCacheTag;

    public CacheFragmentConfig(String cacheTag) {
        mCacheTag = cacheTag;
    }

    /**
     * Normalises before adding, e.g. ".OBJ " becomes "obj"; empty or null input is ignored.
     */
    private static void add(HashSet<String> config, String str) {
        if (PatchProxy.proxy(new Object[]{config, str}, null, changeQuickRedirect, true, 5429, new Class[]{HashSet.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(str)) return;
        str = str.replace(".", "").toLowerCase().trim();
        config.add(str);
    }

    /**
     * Applies the same normalisation as add, so a removal matches the stored entry.
     */
    private static void remove(HashSet<String> config, String str) {
        if (PatchProxy.proxy(new Object[]{config, str}, null, changeQuickRedirect, true, 5430, new Class[]{HashSet.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(str)) return;
        str = str.replace(".", "").toLowerCase().trim();
        config.remove(str);
    }

    public boolean canCache(String urlPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlPath}, this, changeQuickRedirect, false, 5431, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(urlPath)) {
            return false;
        }
        // The URL is lowercased before parsing, so mixed-case keys still match a lowercase tag; a
        // bare key such as "?tag" with no value still counts as present.
        Uri uri = Uri.parse(urlPath.toLowerCase().trim());
        return uri.getQueryParameter(mCacheTag) != null;
    }

    public String dealWithUrl(String urlPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlPath}, this, changeQuickRedirect, false, 5432, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // With tag "tag": "a.obj?tag" ends with "?tag" and becomes "a.obj"; "a.obj?tag&v=1" loses
        // "tag&" and becomes "a.obj?v=1"; "a.obj?v=1&tag" loses "&tag" and becomes "a.obj?v=1".
        if (canCache(urlPath)) {
            String mCanCacheFlagTag = W_TAG + mCacheTag;
            if (urlPath.endsWith(mCanCacheFlagTag)) {
                urlPath = urlPath.replace(mCanCacheFlagTag, "");
            } else if (urlPath.contains(mCanCacheFlagTag)) {
                urlPath = urlPath.replace(mCacheTag + AND_TAG, "");
            } else if (urlPath.contains(AND_TAG + mCacheTag)) {
                urlPath = urlPath.replace(AND_TAG + mCacheTag, "");
            }
        }
        // URLs that fail canCache come back unchanged.
        return urlPath;
    }
}
