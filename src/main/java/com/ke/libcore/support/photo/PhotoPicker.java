/*
 * Lets an activity pick an image through the system content chooser once storage and camera
 * permissions allow it, and fixes at class load the paths for temporary photo and crop files.
 * pickImage hands a success callback to checkPermissionsThen, which runs it at once when nothing
 * is missing, or after PermissionHelper reports that nothing was denied. On denial, a
 * non-cancelable dialog offers to open the app settings. The dialog field is shared across calls
 * so a picker already holding a dialog does not build a second one.
 */
package com.ke.libcore.support.photo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.homelink.ljpermission.PermissionHelper;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog.CustomDialog;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed during class initialization, so EngineApplication.getInstance() must already return
     * the application when this class is first touched. It must be declared before the two paths
     * below, which read it.
     */
    public static String photoStorageDir = getPicturesDir();
    /**
     * For example, with a directory of /x/Pictures this becomes /x/Pictures/tmp_photo.jpg. The
     * value is fixed at load time and not recomputed.
     */
    public static String tempPhotoPath = photoStorageDir + File.separator + "tmp_photo.jpg";
    public static String tempCropPath = photoStorageDir + File.separator + "tmp_crop.jpg";

    public static String getPicturesDir() {
        // Robust hot-patch guard: when a patch is installed for this method, its result is
        // returned and the body is skipped. The same guard recurs throughout this file.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3346, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // getExternalFilesDir can return null when shared storage is unavailable, so the internal
        // cache directory is the fallback.
        File externalFilesDir = EngineApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalFilesDir == null) {
            externalFilesDir = EngineApplication.getInstance().getCacheDir();
        }
        return externalFilesDir.getAbsolutePath();
    }

    public interface OnPermissionSuccessListener {
        void onPermissionSuccess();
    }

    private CustomDialog dialog;

    /**
     * The chosen image arrives in the activity's onActivityResult with request code 1.
     */
    public void pickImage(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3349, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        checkPermissionsThen(activity, new OnPermissionSuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3359, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // If no app can handle the intent, or the launch fails for any other reason,
                    // the exception is printed and the pick silently does nothing.
                    activity.startActivityForResult(createPickImageIntent(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Intent createPickImageIntent() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3353, new Class[0], Intent.class);
        if (patchProxyResult.isSupported) {
            return (Intent) patchProxyResult.result;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    /**
     * Runs successListener only when storage and camera permissions are held or newly granted; a
     * null listener is tolerated on every success path.
     */
    private void checkPermissionsThen(final Activity activity, final OnPermissionSuccessListener successListener) {
        if (PatchProxy.proxy(new Object[]{activity, successListener}, this, changeQuickRedirect, false, 3356, new Class[]{Activity.class, OnPermissionSuccessListener.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        // Runtime permissions exist only when both the device and the app target API 23 or higher.
        // Otherwise the list stays empty and success is reported immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!PermissionHelper.hasPermission(activity, Manifest.permission.CAMERA)) {
                permissions.add(Manifest.permission.CAMERA);
            }
        }
        // Nothing missing means no request is made, so the listener runs synchronously on the
        // calling thread.
        if (permissions.size() == 0) {
            if (successListener != null) {
                successListener.onPermissionSuccess();
            }
            return;
        }
        PermissionHelper.with(activity).permissions(permissions).callback(new PermissionHelper.PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionResult(List<String> permissionList, List<String> deniedPermissionList) {
                if (PatchProxy.proxy(new Object[]{permissionList, deniedPermissionList}, this, changeQuickRedirect, false, 3363, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null denied list is treated the same as an empty one, meaning every requested
                // permission was granted.
                if (deniedPermissionList == null || deniedPermissionList.size() == 0) {
                    if (successListener != null) {
                        successListener.onPermissionSuccess();
                    }
                    return;
                }
                // When the activity cannot show a dialog, the denial ends here with no feedback
                // and no pick.
                if (DialogHelper.canShowDialog(activity)) {
                    // Once this picker has a dialog, later denials reuse nothing and show nothing
                    // new.
                    if (dialog != null) {
                        return;
                    }
                    dialog = DialogHelper.showDialog(activity, activity.getResources().getString(R.string.permission_pic_hint),
                            activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A return of 1 from the analytics bridge ends the click here,
                                    // before the patch guard and before dismissing.
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3364, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            }, activity.getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3365, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    // After the user grants permissions in settings, nothing here
                                    // retries the pick; pickImage must be called again.
                                    PermissionHelper.openSettings(activity);
                                }
                            }
                    );
                    // Neither back nor outside taps close the dialog, so only its two buttons can.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }).begin();
    }
}
