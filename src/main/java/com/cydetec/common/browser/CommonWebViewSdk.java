/*
 * Holds one process-wide CommonWebSdkDependency in a static field. init stores it and rejects
 * null, and getDependency returns it or throws IllegalStateException if init has not run, so init
 * must come first. A second init replaces the earlier dependency.
 */
package com.cydetec.common.browser;

import com.cydetec.common.browser.dependency.CommonWebSdkDependency;

/**
 * 通用WEBVIEW组件初始化类
 */
public class CommonWebViewSdk {

    private static CommonWebSdkDependency sCommonWebSdkDependency;

    /**
     * 初始化控制类
     *
     * @param dependency common-webview sdk 依赖
     */
    public static void init(CommonWebSdkDependency dependency) {
        if (dependency == null) {
            throw new IllegalArgumentException("CommonWebSdkDependency is null");
        }
        sCommonWebSdkDependency = dependency;
    }

    /**
     * 获取sdk依赖
     */
    public static CommonWebSdkDependency getDependency() {
        if (sCommonWebSdkDependency == null) {
            throw new IllegalStateException("CommonWebSdkDependency is null, please invoke CommonWebViewSdk.init first!");
        }
        return sCommonWebSdkDependency;
    }
}
