/*
 * Checks and requests Android runtime permissions and passes the outcome to a callback. A request
 * stores its callback under a key made by joining the permission names in order. The result
 * handler rebuilds that key from the permissions the system reports, so results must come back in
 * the same order. Any denial either opens a dialog leading to the app's system settings page or,
 * when showSystemSetting is false, reports the refusal directly. Some manufacturers get a separate
 * contacts check.
 */
package com.belbetra.facedetection.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belbetra.facedetection.R;
import com.belbetra.facedetection.common.widget.dialog.CustomDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionManager {

    private static PermissionManager instance;


    /**
     * When false, a denial skips the settings dialog and calls forbitPermissons right away.
     */
    public static boolean showSystemSetting = true;//是否支持显示系统设置的的dialog

    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    private final int mRequestCode = 100;//权限请求码

    /**
     * Keyed by the concatenated permission names; a new request for the same names in the same
     * order replaces the earlier callback.
     */
    private HashMap<String, PermissionCallback> mPermissionsResults = new HashMap<String, PermissionCallback>();

    private PermissionManager() {

    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * 判断是否有该权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)){
            try {
                Class clazz = Settings.class;
                // The overlay permission is read through Settings.canDrawOverlays by reflection;
                // if that call fails, the code falls through to the ordinary self-permission
                // check.
                Method method = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                return (Boolean)method.invoke(null, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 特殊处理有些手机（oppo和vivo手机联系人权限单独处理）
        if (isOppoOrVivoAndroid()) {
            // On the manufacturers that RomUtils detects, the three contacts permissions are
            // checked by actually querying contacts, and all other permissions use the normal
            // check.
            switch (permission) {
                // 联系人权限
                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                    return checkContactsPermission(context, permission);

                default:
                    return ContextCompat.checkSelfPermission(context, permission) ==
                            PackageManager.PERMISSION_GRANTED;
            }
        }

        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     */
    @SuppressLint("NewApi")
    public void requestPermissions(Activity context,
                                   String[] permissions, PermissionCallback listener) {
        StringBuilder permissionSb = new StringBuilder();
        for (String permission : permissions) {
            permissionSb.append(permission);
        }

        // The callback is stored before the version check, so the key exists even on paths that
        // answer immediately.
        mPermissionsResults.put(permissionSb.toString(), listener);
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.grantPermissons();
            return;
        }

        List<String> needRequestPermissionList = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(context,
                    permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permissions[i]);
            }
        }

        if (needRequestPermissionList.size() > 0) {
            // The full array is requested, not only the missing permissions, so the returned
            // permissions rebuild the same key. If none are missing, the callback is granted at
            // once without a system prompt.
            ActivityCompat.requestPermissions(context, permissions, mRequestCode);
        } else {
            // 所有权限都已授予
            listener.grantPermissons();
        }
    }

    /**
     * 处理权限申请结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // 申请多个权限时，通过map获取相关的回调接口
        StringBuilder permissionSb = new StringBuilder();
        for (String permission : permissions) {
            permissionSb.append(permission);
        }

        // Null when no stored key matches. The grant and refusal calls are then skipped, but the
        // settings dialog can still appear.
        PermissionCallback callback = mPermissionsResults.get(permissionSb.toString());
        if (mRequestCode == requestCode) {
            boolean isDennied = false;
            // One denied entry is enough to treat the whole request as denied; an empty results
            // array counts as granted.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isDennied = true;
                }

            }
            if (isDennied) {
                if (showSystemSetting) {
                    showSettingsDialog(activity, callback);
                } else {
                    if (callback != null) {
                        callback.forbitPermissons();
                    }
                }
            } else {//授权成功
                if (callback != null) {
                    callback.grantPermissons();
                }
            }
        }
    }

    /*权限回调结果*/
    public interface PermissionCallback {
        void grantPermissons();

        void forbitPermissons();
    }

    /**
     * 显示dlalog 用户去设置里修权限
     *
     * @param context  当前Activity
     * @param callback 用户取消时回调
     */
    private void showSettingsDialog(final Activity context, final PermissionCallback callback) {
        // Confirm dismisses the dialog and opens this app's system details page without calling
        // back; cancel dismisses it and calls forbitPermissons.
        final String mPackName = context.getPackageName();
        final CustomDialog dialog = CustomDialog.getInstance(context);
        dialog.setContent(context.getString(R.string.face_detection_permission_forbid_tips))
                .setConfirmText(context.getString(R.string.face_detection_permission_set))
                .setCancelText(context.getString(R.string.face_detection_permission_cancel))
                .hideCloseButton()
                .setTitleText(context.getString(R.string.face_detection_dialog_tip))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the click hook returns 1, the click is consumed and nothing else in
                        // this handler runs.
                        if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                            return;
                        }
                        dialog.dismiss();
                        Uri uri = Uri.parse("package:" + mPackName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        context.startActivity(intent);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
                            return;
                        }
                        dialog.dismiss();
                        if (callback != null) {
                            callback.forbitPermissons();
                        }
                    }
                })
                .show();
    }

    /**
     * 判断手机是否是oppo或者是vivo 是的话需要特殊处理
     *
     */
    public static boolean isOppoOrVivoAndroid() {
        boolean result = false;
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            result = true;
        }

        return result;
    }


    /**
     * 检测是否有获取联系人相关权限（因为读和写权限都属安全权限，所以这里可以统一检查读联系人权限即可）
     * <p>
     * 读取联系人方法用query方法
     *
     */
    public static boolean checkContactsPermission(Context context, String permission) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Querying the phone contacts table tests real access; a null cursor means false.
            cursor = context.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor == null) {

                return result;
            }

            // The manifest grant for the given permission is checked only after the query
            // succeeds.
            result = context.getPackageManager().checkPermission(permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;

        } catch (Exception e) {
            // Any failure, such as a security exception from the query, yields false, and the
            // finally block closes the cursor if one was opened.
            result = false;
            e.printStackTrace();
        } finally {
            if (cursor != null) {

                cursor.close();
            }
        }

        return result;
    }
}
