/*
 * pageIdOf prefers this id; an empty one falls back to the annotation or the class name.
 */
package com.cydetec.sdk.analytics.dependency;

/**
 * Implemented by pages whose analytics page id is known only at run time.
 */
public interface AnalyticsPageInfo {
    String getAnalyticsPageId();
}
