package com.belbetra.facedetection.common.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.belbetra.facedetection.common.imageloader.core.assist.FailReason;

/**
 * An object that listens to the progression of an image load.
 */
public interface ImageLoadingListener {

    /**
     * Called when an image load ends with an error; failReason carries the cause.
     */
    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingCancelled(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

}
