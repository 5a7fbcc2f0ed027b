/*
 * Gives a page id for a class: the value of its PageId annotation when that value is non-empty,
 * otherwise the class name from Class.getName.
 */
package com.ke.libcore.support.dig;

import android.text.TextUtils;

import com.cydetec.sdk.analytics.annotations.PageId;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 页面id解析辅助工具类
 * 用于解析页面取类注解的val
 */
public class PageIdResolver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 解析页面ID
     * 如果有注解 pageId的值为注解的val
     * 如果没有注解 pageId的值为类名
     *
     * @param clazz 类
     * @return 页面ID
     */
    public static String pageIdOf(Class<?> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 2849, new Class[]{Class.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String pageId ;
        // A null clazz throws NullPointerException here. An annotation value of "" falls through
        // to the name, so a nested class Outer.Inner in package a.b gives "a.b.Outer$Inner".
        if (clazz.isAnnotationPresent(PageId.class)){
            pageId = clazz.getAnnotation(PageId.class).value();
            if (!TextUtils.isEmpty(pageId)){
                return pageId;
            }
        }
        return clazz.getName();
    }
}
