/*
 * Resolves the folder for one dir under a vr_audio folder, creating it when absent.
 */
package com.cydetec.soundlib.vrrecorder.util;

import android.content.Context;

import java.io.File;

/**
 * Where VR commentary files live: an app-specific external directory per "dir" (falling back
 * to internal storage).
 */
public class StorageUtil {

    public static File getVRPublicDirectory(Context context, String dir) {
        File base = context.getExternalFilesDir("vr_audio");
        // getExternalFilesDir returns null when shared storage is unavailable. The internal files
        // folder is then used instead.
        if (base == null) {
            base = new File(context.getFilesDir(), "vr_audio");
        }
        File file = dir == null ? base : new File(base, dir);
        if (!file.exists()) {
            // A null dir returns the vr_audio folder itself. The mkdirs result is ignored.
            file.mkdirs();
        }
        return file;
    }

    public static String getVRPublicDirectoryPath(Context context, String dir) {
        return getVRPublicDirectory(context, dir).getAbsolutePath();
    }
}
