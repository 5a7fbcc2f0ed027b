package com.ke.libcore.core.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String replaceQuestionMark(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, (Object) null, changeQuickRedirect, true, 1693, new Class[]{String.class}, String.class);
        // Every "?" is replaced, not just the first, e.g. "a?b=1" becomes "a&b=1".
        return result.isSupported ? (String) result.result : !TextUtils.isEmpty(url) && url.contains("?") ? url.replace("?", "&") : url;
    }
}
