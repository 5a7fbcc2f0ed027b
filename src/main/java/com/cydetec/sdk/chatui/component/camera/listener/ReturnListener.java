/*
 * Called when the user leaves; CameraView forwards its back button and the capture bar's return.
 */
package com.cydetec.sdk.chatui.component.camera.listener;

/**
 * Leaving the camera screen.
 */
public interface ReturnListener {
    void onReturn();
}
