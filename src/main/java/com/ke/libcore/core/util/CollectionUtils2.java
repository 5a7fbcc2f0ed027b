/*
 * Emptiness checks for collections and maps that treat a null argument as empty, so callers need
 * no separate null test. Each method first calls Robust's PatchProxy; when a patch installed
 * through changeQuickRedirect reports support, its result replaces the body.
 */
package com.ke.libcore.core.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmpty(Collection collection) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, (Object) null, changeQuickRedirect, true, 1672, new Class[]{Collection.class}, Boolean.TYPE);
        // isEmpty(null) and isEmpty(new ArrayList()) both give true.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, (Object) null, changeQuickRedirect, true, 1674, new Class[]{Map.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : map == null || map.isEmpty();
    }
}
