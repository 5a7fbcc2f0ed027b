/*
 * Deletes every direct entry of the working folder that FaceSdkInitializer made. It keeps only the
 * application context, so no activity is held.
 */
package com.belbetra.facedetection.core;

import android.content.Context;

import java.io.File;

/**
 * Removes the files a liveness run left in its working directory when the screen closes.
 */
public class ResourceManager {
    private final Context context;

    public ResourceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void release() {
        File dir = new File(context.getCacheDir(), FaceSdkInitializer.WORK_DIR);
        // listFiles returns null when the folder is missing, and then nothing happens.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // delete does not recurse, so only files and empty subfolders are removed.
                f.delete();
            }
        }
    }
}
