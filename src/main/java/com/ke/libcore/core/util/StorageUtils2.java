/*
 * Resolves the public DCIM/Camera folder for saving photos and announces new files to the media
 * scanner so the gallery lists them; a file is saved into the folder first, then its path is
 * scanned.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Locations for saved photos.
 */
public class StorageUtils2 {

    /**
     * The camera folder under the public pictures directory (created when missing).
     */
    public static String getPhoneExternalCamaraPhotosPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Asks the media scanner to index the file so it shows in the gallery.
     */
    public static void scanPhotos(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        // The scan is requested by broadcast, so it completes asynchronously after this returns.
        context.sendBroadcast(intent);
    }
}
