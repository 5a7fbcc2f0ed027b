/*
 * Gives its subclasses one-call runtime permission requests that report back through a
 * PermissionCallback. requestPermissionsWithCallback stores the callback and asks only for
 * permissions not yet granted. When everything is already granted, it answers at once. Otherwise
 * onRequestPermissionsResult sorts the system's answer into granted and denied lists and then
 * calls back.
 */
package com.prinotix.ocr.activity;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prinotix.ocr.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {

    /**
     * Holds only the latest callback; a second request before the first is answered replaces it,
     * and the older caller is never called back.
     */
    private PermissionCallback permissionCallback;

    /**
     * 请求权限
     *
     * @param permissions 待请求的权限
     * @param callback    权限请求回调接口
     */
    protected void requestPermissionsWithCallback(
            String[] permissions,
            PermissionCallback callback) {
        // 保存回调接口
        permissionCallback = callback;

        // 筛选出尚未授予的权限
        List<String> requestList = new ArrayList<>();
        // Filtering means an already granted permission is never asked for again, so the result
        // arrays later hold only the missing ones.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
            }
        }

        // Request code 1 is the only one onRequestPermissionsResult acts on.
        if (!requestList.isEmpty()) {
            // 申请权限
            ActivityCompat.requestPermissions(this,
                    requestList.toArray(new String[requestList.size()]),
                    1);
        } else {
            // With nothing to ask, onAllGranted runs synchronously inside this call.
            if (callback != null) {
                // 都是已授予的权限就直接执行回调接口
                callback.onAllGranted();
            }
        }
    }

    /**
     * 权限请求返回的回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求返回的权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes and an empty result array are ignored, so no callback fires for
        // them.
        if (requestCode == 1 && grantResults.length > 0) {
            // 被拒绝的权限列表
            List<String> denieds = new ArrayList<>();
            // 被允许的权限列表
            List<String> grandeds = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                // 当前权限被拒绝
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denieds.add(permissions[i]);
                } else {
                    grandeds.add(permissions[i]);
                }
            }

            if (denieds.isEmpty()) {
                // 当前行为已经被全部允许了
                if (permissionCallback != null) {
                    permissionCallback.onAllGranted();
                }
            } else {
                // 当前行为存在被拒绝的权限
                if (permissionCallback != null) {
                    // On any denial all three methods run in this order with the same lists, and
                    // onAllGranted does not run.
                    permissionCallback.onDeniedPermissions(denieds);
                    permissionCallback.onGrantedPermissions(grandeds);
                    permissionCallback.onDenied();
                }
            }
        }
    }
}
