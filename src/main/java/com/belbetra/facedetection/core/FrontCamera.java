/*
 * Wraps an android.hardware.Camera. openCamera opens a camera and sets its preview size and
 * orientation, setPreviewTexture starts the preview, setPreviewCallback hooks frames, and close
 * stops and releases it. getPreviewLayoutParams depends on the preview size and screen width saved
 * by openCamera, so it must run after a successful open. setPreviewTexture, setPreviewCallback and
 * close do nothing while no camera is open.
 */
package com.belbetra.facedetection.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the liveness screen: opens the given camera with a preview near 640x480, turned
 * for portrait, and lays the preview out at the screen width.
 */
public class FrontCamera {
    public Camera mCamera;
    /**
     * Holds camera id 1 until openCamera stores the id actually used. getDisplayRotation reads
     * this field.
     */
    public int cameraId = 1;
    public int previewWidth;
    public int previewHeight;
    private int screenWidth;

    /**
     * Checks each camera's info in turn and returns true at the first front-facing one.
     */
    public static boolean isFrontCameraAvailable() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public Camera openCamera(Activity activity, int cameraId) {
        try {
            this.cameraId = cameraId;
            mCamera = Camera.open(cameraId);
            Camera.Parameters params = mCamera.getParameters();
            // For the sizes 640x480, 1280x720 and 320x240 the differences are 0, 880 and 560, so
            // 640x480 is chosen.
            Camera.Size size = nearest(params.getSupportedPreviewSizes(), 640, 480);
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                previewWidth = size.width;
                previewHeight = size.height;
            }
            mCamera.setParameters(params);
            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            mCamera.setDisplayOrientation(getDisplayRotation(activity));
            return mCamera;
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            return null;
        }
    }

    private Camera.Size nearest(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size s : sizes) {
            // The distance is the sum of the width and height differences. Because the test is
            // strictly less-than, ties keep the earlier size.
            int diff = Math.abs(s.width - w) + Math.abs(s.height - h);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    /** Screen wide, in the preview's (portrait) aspect ratio. */
    public RelativeLayout.LayoutParams getPreviewLayoutParams() {
        // Until a preview size is known, the preview fills its parent.
        if (previewWidth == 0 || previewHeight == 0) {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // Width and height are swapped because the preview is shown in portrait. A 640x480 preview
        // on a 1080-wide screen scales by 1080 / 480 = 2.25, giving a height of 640 * 2.25 = 1440.
        float scale = screenWidth / (float) previewHeight;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, (int) (previewWidth * scale));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return lp;
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    /** Degrees the preview must turn to be upright on this display. */
    public int getDisplayRotation(Context context) {
        int degrees = 0;
        if (context instanceof Activity) {
            int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera the sum is subtracted from 360. Sensor orientation 270 with the
            // display at rotation 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For a back camera, orientation 90 with display rotation 90 gives (90 - 90 + 360) % 360 =
        // 0.
        return (info.orientation - degrees + 360) % 360;
    }

    public void close() {
        if (mCamera != null) {
            try {
                // The frame callback is removed before the preview stops. Errors are ignored, so
                // mCamera is always cleared afterwards.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception ignored) {
            }
            mCamera = null;
        }
    }
}
