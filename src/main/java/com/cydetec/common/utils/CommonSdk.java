/*
 * Static store for the shared context and the host settings. Every call passes its context on to
 * ContextHolder, while a null dependency keeps the previous one. Until a dependency is set,
 * getDependency builds a new default object on every call.
 */
package com.cydetec.common.utils;

import android.content.Context;

import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.common.utils.init.CommonSdkDependencyDefaultImpl;

/**
 * Entry of the common utils: stores the application context and the host's dependency. Several
 * SDKs call init; each call replaces the dependency, so the last one wins.
 */
public final class CommonSdk {
    private static CommonSdkDependency sDependency;

    private CommonSdk() {
    }

    public static void init(Context context, CommonSdkDependency dependency) {
        ContextHolder.init(context);
        if (dependency != null) {
            sDependency = dependency;
        }
    }

    /** The host's dependency, or a release-mode default before init. */
    public static CommonSdkDependency getDependency() {
        if (sDependency == null) {
            return new CommonSdkDependencyDefaultImpl();
        }
        return sDependency;
    }
}
