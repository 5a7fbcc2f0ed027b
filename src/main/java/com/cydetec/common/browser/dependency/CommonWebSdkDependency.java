package com.cydetec.common.browser.dependency;

/**
 * What the host app gives the common web container (CommonWebViewSdk.init).
 */
public interface CommonWebSdkDependency {

    /**
     * Whether the page at url may use the bridge APIs behind authorityCode. Pages are refused
     * unless the host grants them.
     */
    boolean checkAuthority(String url, String authorityCode);
}
