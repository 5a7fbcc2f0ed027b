/*
 * Interface with one method that receives a single debug log string.
 */
package com.cydetec.common.log.logx;

/**
 * Debug connection used by the real-time sender (e.g. a desktop log viewer).
 */
public interface LogDebugBridgeProxy {
    void onDebugLog(String log);
}
