/*
 * Switches supplied by the host; isDebug gates the logging in LogUtil and LJIPLog.
 */
package com.cydetec.common.utils.init;

/**
 * Settings the host hands to CommonSdk.init.
 */
public interface CommonSdkDependency {
    boolean isDebug();
}
