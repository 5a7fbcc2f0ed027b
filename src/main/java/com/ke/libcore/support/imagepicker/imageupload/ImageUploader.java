/*
 * Starts background image uploads and keeps a reference to only the latest task. A new request
 * cancels any running task, whose listener then gets onDismissed, before a fresh ImageUploadTask
 * starts.
 */
package com.ke.libcore.support.imagepicker.imageupload;

import com.ke.libcore.support.imagepicker.ImagePicker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ImageUploader extends ImagePicker {

    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static int TYPE_UPLOAD = 1; //uploadimg
    public static int TYPE_AVATAR = 0; //avatar
    private ImageUploadTask uploadTask;

    @Override
    public void pickImages(List<String> paths, PickerListener listener) {
        if (PatchProxy.proxy(new Object[]{paths, listener}, this, changeQuickRedirect, false, 3171, new Class[]{List.class, PickerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Picking always goes through the general image endpoint.
        startUpload(paths, TYPE_UPLOAD,listener);
    }

    /**
     * The type should be TYPE_UPLOAD or TYPE_AVATAR. Any other value builds no requests, so the
     * listener gets an immediate success with no URLs.
     */
    public void startUpload(List<String> paths,int type, PickerListener listener){
        if (PatchProxy.proxy(new Object[]{paths,type, listener}, this, changeQuickRedirect, false, 3172, new Class[]{List.class,int.class, PickerListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uploadTask != null) {
            if (!uploadTask.isCancelled()) {
                uploadTask.cancel(true);
            }
            uploadTask = null;
        }
        uploadTask = new ImageUploadTask(type,paths, listener);
        // execute runs onPreExecute on the calling thread, so compression and request building
        // finish before this returns.
        uploadTask.execute();
    }
}
