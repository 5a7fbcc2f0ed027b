/*
 * Turns Base64 text back into UTF-8 text with the commons-codec decoder; null, empty or
 * undecodable input yields an empty string.
 */
package com.ke.libcore.core.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64解码工具类
 *
 */
public abstract class Base64Util {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String decode(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 1638, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // The input goes to the decoder as UTF-8 bytes, and the decoded bytes are read back as
            // UTF-8, so "aGk=" becomes "hi".
            byte[] decodedMsg = Base64.decodeBase64(content.getBytes("UTF-8"));
            return new String(decodedMsg, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
