/*
 * Screen shown when permissions are not granted, offering a close button, an open-permission
 * button and a back-key quit dialog. Tapping the open button checks camera and storage permission
 * and, if either is missing, asks PermissionManager to request both. PermissionManager gets the
 * system result through onRequestPermissionsResult and then calls back. On grant, detection
 * restarts through AppHolder and this screen finishes; on refusal a toast is shown and the screen
 * stays. Confirming the quit dialog reports a 1001 cancel to the result listener directly.
 */
package com.belbetra.facedetection.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belbetra.facedetection.AppHolder;
import com.belbetra.facedetection.R;
import com.belbetra.facedetection.common.base.FaceDetectionBaseActivity;
import com.belbetra.facedetection.common.utils.PermissionManager;
import com.belbetra.facedetection.common.utils.ToastUtil2;
import com.belbetra.facedetection.permission.PermissionConstants;
import com.belbetra.facedetection.view.FaceCommonDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/***
 * 权限被拒，用于展示权限未打开时候的相关问题记跳转
 */

public class FaceDetectionPermissionDenyActivity extends FaceDetectionBaseActivity implements View.OnClickListener {
    private TextView openPermissionView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FaceDetectionPermissionDenyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewBody() {
        return R.layout.activity_face_detection_permission_deny;
    }

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Only the right header button is kept, drawn as a close icon; it finishes the screen
        // without reporting any result.
        getHeaderLeftButton().setVisibility(View.GONE);
        getHeaderRightButton().setBackground(getResources().getDrawable(R.drawable.face_detect_common_icon_close));
        getHeaderRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed and nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                finish();
            }
        });

        openPermissionView = findViewById(R.id.face_detection_permission_open_tv);
        openPermissionView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.face_detection_permission_open_tv) {
            boolean cameraPermission = PermissionManager.hasPermission(context, Manifest.permission.CAMERA);
            boolean storagePermission = PermissionManager.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The request is made only while camera or storage permission is missing; with both
            // granted the tap does nothing.
            if (!cameraPermission || !storagePermission) {
                requestPermissions();
            }
        }

    }

    private void requestPermissions() {
        // Requests the shared list from PermissionConstants, the same two permissions checked in
        // onClick.
        PermissionManager.getInstance().requestPermissions(this, PermissionConstants.PermissionList.permissions, new PermissionManager.PermissionCallback() {
            @Override
            public void grantPermissons() {
                // Detection restarts with the context kept in the SDK config rather than this
                // activity, and then this screen closes.
                AppHolder.getInstance().startDetection(AppHolder.getInstance().getConfig().getContext());
                finish();
                // 结束自己
            }

            @Override
            public void forbitPermissons() {
                // On refusal the screen stays open, so the user can tap the open button again.
                ToastUtil2.showToast(getString(R.string.face_detection_permission_hint));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, PermissionManager would never call the callback given in
        // requestPermissions.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        /*
         * 点击返回键提示：“确认放弃人脸识别吗？”【继续验证】 【确认放弃】。点【继续验证】关闭弹窗；点【确认放弃】上报取消并结束页面
         */
        FaceCommonDialog.Builder builder = new FaceCommonDialog.Builder();
        builder.setDesc("确认放弃人脸识别吗？")
                .setLeftText("继续验证")
                .setRightText("确认放弃")
                .setListener(new FaceCommonDialog.ButtonListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    // The left button has an empty handler. Confirming reports the cancel straight
                    // to the listener, without the debounce that the recognition screen uses, then
                    // closes.
                    @Override
                    public void onRightClick() {
                        // 关闭当前的人脸识别
                        AppHolder.getInstance().getResultListener().onResult("1001",
                                "用户取消活体检测",
                                "");
                        finish();
                    }
                }).build()
                .show(getFragmentManager(), "onBackPressed");
    }
}
