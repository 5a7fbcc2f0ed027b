/*
 * Groups the camera and external storage write permissions into one shared array.
 */
package com.prinotix.ocr;

import android.Manifest;

public class PermissionConstants {

    public static final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
