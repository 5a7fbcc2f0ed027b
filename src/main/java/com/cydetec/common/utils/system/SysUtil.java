/*
 * Checks that this app holds every permission in a list.
 */
package com.cydetec.common.utils.system;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * System checks.
 */
public class SysUtil {
    private SysUtil() {
        throw new IllegalStateException("No instance");
    }

    /** True when every given permission is granted to this app. */
    public static boolean checkPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // The first permission that is not granted ends the loop with false, and an empty list
            // gives true.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
