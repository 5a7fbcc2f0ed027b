/*
 * Creates the working folder under the cache directory and returns it. ResourceManager later
 * empties the same folder.
 */
package com.belbetra.facedetection.core;

import android.content.Context;

import java.io.File;

/**
 * Prepares the working directory where a liveness run keeps its captured files.
 */
public class FaceSdkInitializer {
    public static final String WORK_DIR = "face_detection";

    public static File initialize(Context context) {
        File dir = new File(context.getCacheDir(), WORK_DIR);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders. An existing folder is left as it is.
            dir.mkdirs();
        }
        return dir;
    }
}
