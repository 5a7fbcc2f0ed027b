/*
 * Compares the running device's SDK_INT with a given API level, so callers can guard calls that
 * need a newer platform.
 */
package com.cydetec.common.utils.android;

import android.os.Build;

/**
 * Checks of the running Android API level.
 */
public final class Version {
    private Version() {
        throw new IllegalStateException("No instance");
    }

    public static boolean atLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean lessThan(int sdkInt) {
        return Build.VERSION.SDK_INT < sdkInt;
    }
}
