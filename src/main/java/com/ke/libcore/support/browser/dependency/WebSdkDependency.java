/*
 * Supplies the web container with an access key pair and a debug flag.
 */
package com.ke.libcore.support.browser.dependency;

/**
 * @desc ：WebSdk依赖的资源
 */

public interface WebSdkDependency {
    String getAccessKeyId();

    String getAccessKeySecret();

    boolean isDebug();
}
