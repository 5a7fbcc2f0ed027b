/*
 * Implemented by CameraView and called by CaptureLayout: a tap leads to takePictures, and a long
 * press to recordStart followed by recordEnd or recordShort when released.
 */
package com.cydetec.sdk.chatui.component.camera.listener;

/**
 * Gestures of the capture button: tap takes a picture, long press records.
 */
public interface CaptureListener {
    void takePictures();

    /** Recording stopped before the minimum length; time in ms. */
    void recordShort(long time);

    void recordStart();

    /** Recording finished; time in ms. */
    void recordEnd(long time);

    /** Finger moved up while recording; zoom is the distance in px. */
    void recordZoom(float zoom);

    void recordError();
}
