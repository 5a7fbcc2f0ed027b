/*
 * Keeps one shared holder for a liveness run. The four-argument startDetection stores the
 * parameters, config and listener and then runs the permission check, while the one-argument form
 * reuses whatever was stored last. The screens of the run read those values back through the
 * getters, so the four-argument call must come first or they see null.
 */
package com.belbetra.facedetection;

import android.Manifest;
import android.content.Context;

import com.belbetra.facedetection.activity.FaceDetectionPermissionDenyActivity;
import com.belbetra.facedetection.activity.FaceRecognitionActivity;
import com.belbetra.facedetection.common.callback.ResultListener;
import com.belbetra.facedetection.common.config.FaceDetectionAssembleParms;
import com.belbetra.facedetection.common.config.FaceDetectionConfig;
import com.belbetra.facedetection.common.utils.PermissionManager;

/**
 * Holds what one liveness run needs (config, request parameters, result listener) and starts it:
 * the capture screen when camera and storage permission are granted, otherwise the screen that
 * asks for them (which calls startDetection(Context) again once granted).
 */
public class AppHolder {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile AppHolder instance;

    private FaceDetectionConfig config;
    private FaceDetectionAssembleParms params;
    private ResultListener resultListener;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder();
                }
            }
        }
        return instance;
    }

    public void startDetection(Context context, FaceDetectionAssembleParms params, FaceDetectionConfig config,
                               ResultListener listener) {
        // Overwrites the values of any earlier run before launching, so a second call replaces the
        // first call's listener.
        this.params = params;
        this.config = config;
        this.resultListener = listener;
        startDetection(context);
    }

    /** Starts again with the parameters of the last startDetection call. */
    public void startDetection(Context context) {
        // Both permissions must be held. Missing either one, for example storage granted but
        // camera not, leads to the permission screen.
        if (PermissionManager.hasPermission(context, Manifest.permission.CAMERA)
                && PermissionManager.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FaceRecognitionActivity.launch(context, params);
        } else {
            FaceDetectionPermissionDenyActivity.launch(context);
        }
    }

    public FaceDetectionConfig getConfig() {
        return config;
    }

    public FaceDetectionAssembleParms getParams() {
        return params;
    }

    /** Never null: without a listener the results are dropped. */
    public ResultListener getResultListener() {
        // A fresh empty listener is made on each call, so callers can invoke onResult without a
        // null check.
        if (resultListener == null) {
            return new ResultListener() {
                @Override
                public void onResult(String statusCode, String response, String msg) {
                }
            };
        }
        return resultListener;
    }
}
