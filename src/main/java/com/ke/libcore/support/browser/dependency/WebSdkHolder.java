/*
 * Holds the single WebSdkDependency for the web container in a static field. init stores it and
 * getDependency hands it back, throwing an IllegalStateException if init has not run.
 */
package com.ke.libcore.support.browser.dependency;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * @desc ：持有WebSdk的依赖
 */

public class WebSdkHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static WebSdkDependency dependency;

    /** Hands the web container its dependency; called once at startup (VrSdkBootstrap.initVrSdk). */
    public static void init(WebSdkDependency webSdkDependency) {
        dependency = webSdkDependency;
    }

    public static WebSdkDependency getDependency() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2763, new Class[0],
                WebSdkDependency.class);
        if (result.isSupported) {
            return (WebSdkDependency) result.result;
        }
        // init is a plain assignment with no null check, so passing null to init also leads to the
        // exception below.
        if (dependency != null) {
            return dependency;
        } else {
            throw new IllegalStateException("CommonWebSdkDependency is null, please invoke CommonWebViewSdk.init(CommonWebSdkDependency dependency) first!");
        }
    }
}
