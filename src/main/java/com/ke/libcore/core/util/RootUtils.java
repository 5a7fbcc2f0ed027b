/*
 * Guesses root access from two signs: a build tagged with test keys, or an su binary or Superuser
 * package at a common location; the first sign found returns true.
 */
package com.ke.libcore.core.util;

import android.os.Build;

import java.io.File;

/**
 * Checks whether the device looks rooted.
 */
public class RootUtils {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/bin/.ext/.su", "/system/usr/we-need-root/su-backup", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"};

    public static boolean isDeviceRooted() {
        // Build.TAGS can be null, hence the check below.
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
