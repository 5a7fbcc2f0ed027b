/*
 * Outcome of an image download: the bitmap on success, nothing on failure.
 */
package com.cydetec.imageloader2.imagei;

import android.graphics.Bitmap;

/**
 * Result of DownLoadImageService; called on the download thread.
 */
public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
