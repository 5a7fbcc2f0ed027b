/*
 * CaptureLayout reports through this while recording, and CameraView applies the calls to its back
 * button and top progress bar.
 */
package com.cydetec.sdk.chatui.component.camera.listener;

/**
 * Parts of the camera screen the capture bar switches while recording.
 */
public interface CaptureUIChangedListener {
    void setBtnBackVisibility(int visibility);

    void setPbRecordVisibility(int visibility);

    /** Recorded time in ms. */
    void setProgress(int progress);

    /** Maximum record time in ms. */
    void setMaxProgress(int max);
}
