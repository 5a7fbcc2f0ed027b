/*
 * Uploads picked photos in the background and keeps a reference to only the latest task. A new
 * request cancels any running task, whose listener then gets onDismissed, and starts a fresh
 * PhotoUploadTask.
 */
package com.ke.libcore.support.imagepicker.photoupload;

import com.ke.libcore.support.imagepicker.ImagePicker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PhotoUploader extends ImagePicker {

    public static ChangeQuickRedirect changeQuickRedirect = null;
    private PhotoUploadTask uploadTask;

    @Override
    public void pickImages(List<String> paths, PickerListener listener) {
        if (PatchProxy.proxy(new Object[]{paths, listener}, this, changeQuickRedirect, false, 3162, new Class[]{List.class, PickerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uploadTask != null) {
            if (!uploadTask.isCancelled()) {
                uploadTask.cancel(true);
            }
            // The old reference is dropped whether or not it was already cancelled.
            uploadTask = null;
        }
        uploadTask = new PhotoUploadTask(paths, listener);
        // execute runs onPreExecute on the calling thread, so the requests are built before this
        // returns.
        uploadTask.execute();

    }

}
