/*
 * Fallback dependency whose isDebug is always false, so logging gated on it stays off.
 */
package com.cydetec.common.utils.init;

/**
 * Dependency used when the host gives none: release mode.
 */
public class CommonSdkDependencyDefaultImpl implements CommonSdkDependency {
    @Override
    public boolean isDebug() {
        return false;
    }
}
