/*
 * Passes the scan options through intent extras into a permission request. Afterwards the screen
 * either relaunches IDCardScanActivity with those options or reports a failure to OcrSdk, and then
 * finishes.
 */
package com.prinotix.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinotix.ocr.OcrSdk;
import com.prinotix.ocr.network.base.IdCardBean;
import com.prinotix.ocr.permission.PermissionCallback;

import java.util.List;

/**
 * Asks for the camera and storage permissions the ID card scan needs. Once both are granted the
 * scan starts again with the same options; a refusal is reported (code 20002) and this screen
 * closes.
 */
public class OCRIDCardPermissionActivity extends BaseActivity {

    private int scanType;
    private boolean openPhoto;
    private boolean isTempId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
     * start this screen. The extra keys here must match the ones read in onCreate.
     */
    public static void start(Context context, int scanType, boolean openPhoto, boolean isTempId) {
        Intent intent = new Intent(context, OCRIDCardPermissionActivity.class);
        intent.putExtra("IDCardScanType", scanType);
        intent.putExtra("Open_Photo", openPhoto);
        intent.putExtra("is_temp_id", isTempId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to defaults: scanType 0, which later selects the front-side
        // report, and false for both flags.
        scanType = getIntent().getIntExtra("IDCardScanType", 0);
        openPhoto = getIntent().getBooleanExtra("Open_Photo", false);
        isTempId = getIntent().getBooleanExtra("is_temp_id", false);
        requestPermissionsWithCallback(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                // The argument order differs from start(): openPhoto, isTempId, then scanType.
                // Finishing removes this screen so it does not remain in the back stack under the
                // scan.
                IDCardScanActivity.launch(OCRIDCardPermissionActivity.this, openPhoto, isTempId, scanType);
                finish();
            }

            // Partial grant or deny lists are ignored. Only onAllGranted and onDenied close this
            // screen.
            @Override
            public void onGrantedPermissions(List<String> granted) {
            }

            @Override
            public void onDeniedPermissions(List<String> denied) {
            }

            @Override
            public void onDenied() {
                IdCardBean result = new IdCardBean();
                result.code = "20002";
                result.info = "用户拒绝拍照授权";
                // A scanType of 0 reports the refusal as a front-side result. Any other value, for
                // example 1, reports it as a back-side result.
                if (scanType == 0) {
                    OcrSdk.reportIdCardFront(result);
                } else {
                    OcrSdk.reportIdCardBack(result);
                }
                finish();
            }
        });
    }
}
