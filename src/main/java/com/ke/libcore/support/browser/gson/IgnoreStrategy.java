/*
 * Tells Gson which fields to skip: a field is excluded only when it carries IgnoreParse with
 * ignoreParse true, and no class as a whole is ever excluded. JsonUtil2 builds its shared Gson
 * with this strategy.
 */
package com.ke.libcore.support.browser.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Annotation;

public class IgnoreStrategy implements ExclusionStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 2783, new Class[]{FieldAttributes.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Scans every annotation on the field, so a field marked @IgnoreParse(ignoreParse = false)
        // falls through and is serialized and parsed as usual.
        Annotation[] anno = f.getAnnotations().toArray(new Annotation[0]);
        for (Annotation a : anno) {
            if (a.annotationType() == IgnoreParse.class) {
                if (((IgnoreParse) a).ignoreParse()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
