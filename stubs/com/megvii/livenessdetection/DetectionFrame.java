// Stand-in for the Megvii liveness SDK (vendor AAR, not served): one analysed preview frame.
// qK() = face info (null when no face), qL() = face box.
package com.megvii.livenessdetection;

import android.graphics.RectF;

import com.megvii.livenessdetection.a.b;

public class DetectionFrame {
    private final byte[] data;
    private final int width;
    private final int height;
    private final b faceInfo;

    public DetectionFrame(byte[] data, int width, int height, b faceInfo) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.faceInfo = faceInfo;
    }

    public b qK() {
        return faceInfo;
    }

    public RectF qL() {
        return faceInfo == null ? null : faceInfo.rect;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
