/*
 * CameraView deletes a recorded video on cancel and hands the result over on confirm.
 */
package com.cydetec.sdk.chatui.component.camera.listener;

/**
 * Buttons shown after a capture: discard or use it.
 */
public interface TypeListener {
    void cancel();

    void confirm();
}
