/*
 * Recognizes and parses IM chat scheme URLs. Both checks first normalize strings starting with
 * "//im/" by prefixing "lianjiaim:", then compare the parsed host with "im". isIMConvSchema also
 * requires the path "/chat". parseChatUri does not normalize, so it expects a Uri whose path is
 * already "/chat", and it copies the known query keys into ImSchemeParams.
 */
package com.ke.libcore.support.im.engine.lib.schema;

import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.Set;

/**
 * 解析会话的Scheme
 */
public class ImSchemeUtil {

    /**
     * 判断是否为IM的Scheme URL
     *
     * @param url url
     * @return boolean
     */
    public static boolean isIMSchemaUri(String url) {
        if (StringUtil.isBlanks(url)) {
            return false;
        }
        Uri uri = Uri.parse(improveIMScheme(url));
        return uri != null && TextUtils.equals("im", uri.getHost());
    }

    /**
     * 判断是否为会话的Scheme URL
     *
     * @param url url
     * @return boolean
     */
    public static boolean isIMConvSchema(String url) {
        if (StringUtil.isBlanks(url)) {
            return false;
        }
        Uri uri = Uri.parse(improveIMScheme(url));
        if (uri == null) {
            return false;
        } else {
            String host = uri.getHost();
            String path = uri.getPath();
            // Both comparisons are exact and case-sensitive, so a host of "IM" or a path of
            // "/chat/" fails.
            return TextUtils.equals("im", host) && TextUtils.equals("/chat", path);
        }
    }

    /**
     * 解析会话的Scheme
     *
     * @param uri uri
     * @return ImSchemeParams
     */
    public static ImSchemeParams parseChatUri(Uri uri) {
        // uri must be non-null. Only the path is checked here, not the scheme or the host.
        String path = uri.getPath();
        if (!TextUtils.equals("/chat", path)) {
            return null;
        }

        Set<String> names = uri.getQueryParameterNames();
        if (CollectionUtil.isEmpty(names)) {
            // A URI with no query at all yields null rather than an empty params object.
            return null;
        }

        ImSchemeParams params = new ImSchemeParams();
        // Each field is set only when its key is present. getQueryParameter returns the decoded
        // value.
        if (names.contains("from_ucid")) {
            params.from_ucid = uri.getQueryParameter("from_ucid");
        }

        if (names.contains("conv_id")) {
            params.conv_id = SafeParseUtil.parseLong(uri.getQueryParameter("conv_id"));
        }

        if (names.contains("conv_type")) {
            params.conv_type = SafeParseUtil.parseInt(uri.getQueryParameter("conv_type"));
        }

        if (names.contains("msg_id")) {
            params.msg_id = SafeParseUtil.parseLong(uri.getQueryParameter("msg_id"));
        }

        if (names.contains("msg_local_id")) {
            params.msg_local_id = SafeParseUtil.parseLong(uri.getQueryParameter("msg_local_id"));
        }

        if (names.contains("redirect_url")) {
            params.redirect_url = uri.getQueryParameter("redirect_url");
        }

        if (names.contains("redirect_scheme")) {
            params.redirect_scheme = uri.getQueryParameter("redirect_scheme");
        }

        if (names.contains("house_info")) {
            params.house_info = uri.getQueryParameter("house_info");
        }

        return params;
    }


    /**
     * 补全schema
     *
     * @param schema 原始schema
     * @return schema.startsWith("//im/")时返回lianjiaim:schema, 否则不变
     */
    public static String improveIMScheme(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return null;
        }
        return schema.startsWith("//im/") ? "lianjiaim:" + schema : schema;
    }
}
