/*
 * Reports the static constants of android.os.Build and Build.VERSION as one string under the ID
 * "Build class info". Each override first passes its call to PatchProxy with a fixed number and
 * returns the proxy's result when it is marked supported; otherwise it runs its own body.
 */
package com.cydetec.common.utils.collector;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @see Build
 * @see Build.VERSION
 */
public final class BuildCollector extends CollectorHandlerAdapter {

    private final static String ID = "Build class info";
    public static ChangeQuickRedirect changeQuickRedirect;

    BuildCollector() {
    }

    @Override
    public boolean canHandle(String type) {
        Class[] parameterTypes = new Class[]{String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 5014, parameterTypes, boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // The comparison ignores case, so "BUILD CLASS INFO" also matches, and a null type gives
        // false.
        return ID.equalsIgnoreCase(type);
    }

    @Override
    public String collect() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5015, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The Build constants get an empty prefix and the VERSION constants get "VERSION". The two
        // strings are joined directly, with nothing added between them.
        return CollectorHelper.collectConstants(Build.class, "") + CollectorHelper.collectConstants(Build.VERSION.class,
                "VERSION");
    }

    @Override
    public String ID() {
        return ID;
    }
}
