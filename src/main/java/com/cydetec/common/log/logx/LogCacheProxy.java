/*
 * A null directory makes NativeWriter fall back to the app's cache directory.
 */
package com.cydetec.common.log.logx;

/**
 * Gives the directory where LogZ keeps its record files.
 */
public interface LogCacheProxy {
    String getLogDir();
}
