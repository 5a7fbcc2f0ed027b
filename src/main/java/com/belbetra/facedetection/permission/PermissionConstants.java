/*
 * Lists the camera and storage permissions that the permission screen checks and requests
 * together.
 */
package com.belbetra.facedetection.permission;

import android.Manifest;

public interface PermissionConstants {
    interface PermissionList {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    }
}
