/*
 * Opens the first back-facing camera and sets it up for card scanning: it picks a preview size,
 * turns on continuous focus when the camera supports it, and rotates the display to match the
 * screen. openCamera must run first, because it sets mCamera, cameraId and
 * previewWidth/previewHeight. getPreviewLayoutParams, startPreview, setPreviewCallback,
 * triggerAutoFocus and toggleFlash all read that state. Every method that touches mCamera returns
 * quietly while it is null. releaseCamera sets mCamera back to null, so a later openCamera can
 * start again.
 */
package com.prinotix.ocr.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * Back camera for the card scan screens. portrait is true for the ID card screen (preview turned
 * to portrait) and false for the landscape bank card screen.
 */
public class CameraHelper {

    /**
     * Null until openCamera succeeds, and again after a failed open or releaseCamera.
     */
    public Camera mCamera;
    /**
     * Stay 0 when no preview size could be read; getPreviewLayoutParams then falls back to full
     * screen.
     */
    public int previewWidth;
    public int previewHeight;
    private final boolean portrait;
    /**
     * Stays 0 (or its last value) when no camera reports back-facing. getCameraDisplayOrientation
     * reads the same id.
     */
    private int cameraId = 0;
    /**
     * Only this object's record of the torch: it starts false and is never read back from the
     * camera.
     */
    private boolean flashOn = false;

    public CameraHelper(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Returns the opened camera, or null after any failure; in that case a camera that was already
     * opened is released first.
     */
    public Camera openCamera(Activity activity) {
        try {
            int count = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            mCamera = Camera.open(cameraId);
            Camera.Parameters params = mCamera.getParameters();
            // Sizes come from the driver; null only when it lists none.
            Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                previewWidth = size.width;
                previewHeight = size.height;
            } else {
                // Keeps the driver's current size so the layout still gets a real aspect ratio.
                Camera.Size current = params.getPreviewSize();
                if (current != null) {
                    previewWidth = current.width;
                    previewHeight = current.height;
                }
            }
            List<String> focusModes = params.getSupportedFocusModes();
            // Without continuous-picture support the camera keeps its default focus mode, and
            // focusing relies on triggerAutoFocus.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(params);
            // Rotation is computed from the screen at open time; a later screen rotation is not
            // applied here.
            mCamera.setDisplayOrientation(getCameraDisplayOrientation(activity));
            return mCamera;
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            return null;
        }
    }

    /** The largest preview size up to 1920 wide. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            // Example: from 3840x2160, 1920x1080 and 1280x720, the first is skipped and 1920x1080
            // wins by area.
            if (s.width > 1920) {
                continue;
            }
            if (best == null || s.width * s.height > best.width * best.height) {
                best = s;
            }
        }
        // If every size is wider than 1920, the first listed size is used rather than none.
        return best != null ? best : sizes.get(0);
    }

    /** Fills the screen width and keeps the preview's aspect ratio. */
    public RelativeLayout.LayoutParams getPreviewLayoutParams(Activity activity) {
        int screenW = ScreenUtil2.getScreenWidth(activity);
        int screenH = ScreenUtil2.getScreenHeight(activity);
        // Zero means openCamera failed or never ran.
        if (previewWidth == 0 || previewHeight == 0) {
            return new RelativeLayout.LayoutParams(screenW, screenH);
        }
        int w;
        int h;
        // Camera sizes are given landscape, so in portrait the ratio maps the screen width to the
        // height. Example: a 1080 wide screen with a 1920x1080 preview gets h = 1080 * 1.777 =
        // 1920. Landscape does the same with the height: 1080 high gives w = 1920.
        if (portrait) {
            w = screenW;
            h = (int) (screenW * (previewWidth / (float) previewHeight));
        } else {
            h = screenH;
            w = (int) (screenH * (previewWidth / (float) previewHeight));
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            return;
        }
        try {
            // The texture has to be attached before startPreview; if attaching throws, the trace
            // is printed and no preview starts.
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only delegates to setPreviewCallback.
     */
    public void bindPreviewCallback(Camera.PreviewCallback callback) {
        setPreviewCallback(callback);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public void triggerAutoFocus() {
        if (mCamera == null) {
            return;
        }
        try {
            // A null callback means the focus result is not reported. Any exception is swallowed,
            // so a failed focus request is ignored.
            mCamera.autoFocus(null);
        } catch (Exception ignored) {
        }
    }

    public void toggleFlash() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            // The flag flips before the camera is set, so each call alternates torch and off.
            flashOn = !flashOn;
            params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the clockwise degrees for setDisplayOrientation. Example: a back camera mounted at
     * 90 with the screen at ROTATION_0 gives (90 - 0 + 360) % 360 = 90; at ROTATION_90 it gives 0.
     */
    public int getCameraDisplayOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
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
        // The front camera's image is mirrored, so the sum is inverted. Example: sensor at 270 and
        // screen at 0 gives result 270, which returns (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void releaseCamera() {
        if (mCamera != null) {
            try {
                // The callback is cleared and the preview stopped before release, so no frame is
                // delivered to the callback during or after teardown.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception ignored) {
            }
            // Nulled even when release threw, so every later call becomes a no-op.
            mCamera = null;
        }
    }
}
