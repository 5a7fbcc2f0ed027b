/*
 * Implemented by the host; CameraView calls one of these when the user confirms a captured photo
 * or video.
 */
package com.cydetec.sdk.chatui.component.camera.listener;

import android.graphics.Bitmap;

/**
 * Result of the camera screen: a photo, or a recorded video with its first frame.
 */
public interface CameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
