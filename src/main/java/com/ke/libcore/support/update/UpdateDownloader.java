/*
 * Downloads the update APK with FileDownloader into a fixed path under the app's private files
 * directory, then hands it to ApkInstaller. The flow runs from startUpdate through a
 * storage-permission check, then prepareDownload, then downloadApk. downloadApk deletes any old
 * file, shows a progress dialog and starts the task. The task listener feeds percentages into the
 * dialog, switches it to an install state on completion and launches the installer. setCancelable
 * must be called before startUpdate, because mCancelable is read when the dialog is built.
 * downloadFinished is shared between the listener and the dialog's Install button.
 */
package com.ke.libcore.support.update;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.homelink.ljpermission.PermissionManager;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.ui.dialog2.DialogFactory;
import com.ke.libcore.core.ui.dialog.type.ProgressDialog;
import com.ke.libcore.core.ui.dialog.contract.DialogClickListener;
import com.ke.libcore.core.ui.dialog.contract.DialogCore;
import com.ke.libcore.core.ui.dialog.core.DialogHelper;
import com.ke.libcore.core.util.UiUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateDownloader {
    /**
     * One file name per app tag, so every download overwrites the same path.
     */
    private static final String apkFileName = AppConfig.getCurrentAppTag() + ".apk";
    /**
     * This is the Download subfolder of internal storage (getFilesDir), not the public downloads
     * folder.
     */
    private static final String downloadDir = EngineApplication.getInstance().getFilesDir().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS;
    /**
     * Public so that other code can find the downloaded APK at this fixed path.
     */
    public static final String apkFilePath = downloadDir + File.separator + apkFileName;
    /**
     * Decides whether the progress dialog shows cancel controls; it is read in showProgressDialog
     * and showInstallState.
     */
    private boolean mCancelable;

    private DialogHelper mDialog;
    /**
     * Kept so that a running download blocks a second start and the cancel button can pause it.
     */
    private BaseDownloadTask downloadTask;
    /**
     * Set by the download listener and read by the Install button; writes and reads use the class
     * lock.
     */
    private volatile boolean downloadFinished;
    private ApkInstaller installer = new ApkInstaller();

    public void startUpdate(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        checkPermissionAndDownload(activity, url);
    }

    /**
     * A permission request is made only when both the device and the app's target SDK are M or
     * later and the permission is missing; otherwise the download starts at once. A denial goes to
     * onPermissionDenied instead of downloading.
     */
    private void checkPermissionAndDownload(final Activity activity, final String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                !PermissionManager.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.size() == 0) {
            prepareDownload(activity, url);
        } else {
            PermissionManager.with(activity).permissions(permissions).callback(new PermissionManager.PermissionCallback() {
                @Override
                public void onPermissionResult(List<String> permissionsGranted, List<String> permissionsDenied) {
                    // A null or empty denied list counts as everything granted.
                    if (permissionsDenied == null || permissionsDenied.size() == 0) {
                        prepareDownload(activity, url);
                    } else {
                        onPermissionDenied(activity, url);
                    }
                }
            }).begin();
        }
    }

    private void prepareDownload(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        downloadApk(activity, url);
    }

    private void onPermissionDenied(Activity activity, String url) {

    }

    private void downloadApk(final Activity activity, final String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A second start while the task is running is ignored and keeps the existing dialog.
        if (downloadTask != null && downloadTask.isRunning()) {
            return;
        }
        // Removing the old file and resetting downloadFinished below means the Install button
        // cannot act on a file from an earlier run.
        deleteOldApk();
        showProgressDialog(activity);

        synchronized (UpdateDownloader.class) {
            downloadFinished = false;
        }

        // FileDownloader is set up with the application instance on every download before the task
        // is created.
        FileDownloader.setup(EngineApplication.getInstance());
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(apkFilePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Float math avoids integer division, which would give 0 until the end;
                        // for example 512 of 2048 bytes gives 0.25 × 100 = 25.
                        updateProgress((int) (soFarBytes * 1.0f / totalBytes * 100));
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        // On error the dialog is closed and there is no retry; downloadFinished
                        // stays false.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // The flag is set before the UI changes, so the Install button works as
                        // soon as it appears.
                        synchronized (UpdateDownloader.class) {
                            downloadFinished = true;
                        }
                        updateProgress(100);
                        showInstallState();

                        // Installs right away; the Install button lets the user try again, for
                        // example after granting the unknown-sources permission.
                        installer.installApk(activity, apkFilePath);

                    }
                });
        downloadTask.start();
    }

    private void deleteOldApk() {
        File file = new File(apkFilePath);
        if (file.exists()) {
            file.delete();
        }
    }


    private void showProgressDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // Cancel pauses the task and closes the dialog. The right button does nothing until the
        // download is finished and the file exists, and then it calls the installer.
        mDialog = DialogFactory.showProgressDialog(activity, "系统升级中", UiUtils.getString(R.string.lib_dialog_cancel), UiUtils.getString(R.string.lib_dialog_sure), new DialogClickListener() {
            @Override
            public void onDialogClick(View view, DialogCore dialogCore) {
                if (downloadTask != null) {
                    downloadTask.pause();
                }
                mDialog.dismiss();
            }
        }, new DialogClickListener() {
            @Override
            public void onDialogClick(View view, DialogCore dialogCore) {
                synchronized (UpdateDownloader.class) {
                    if (downloadFinished) {
                        File file = new File(apkFilePath);
                        if (file.exists()) {
                            installer.installApk(activity, apkFilePath);
                        }
                    }
                }
            }
        });
        // Called after the dialog exists because it reads mDialog's config; for a forced update it
        // hides the buttons during the download.
        applyCancelable();
        mDialog.setCancelable(mCancelable);
    }

    private void updateProgress(int percent) {
        if (mDialog != null && mDialog.isShowing()) {
            // getConfig is cast to ProgressDialog, matching the dialog built in
            // showProgressDialog. Nothing is updated once the dialog has been dismissed.
            ProgressDialog progressDialog = (ProgressDialog) mDialog.getConfig();
            progressDialog.setProgress(percent);
        }
    }

    /**
     * Expects mDialog to have been created by showProgressDialog and relabels its right button to
     * Install.
     */
    private void showInstallState() {
        ProgressDialog progressDialog = (ProgressDialog) mDialog.getConfig();
        progressDialog.getRightButton().setText(UiUtils.getString(R.string.lib_update_install));
        progressDialog.getButtonLayout().setVisibility(View.VISIBLE);
        progressDialog.getRightButton().setVisibility(View.VISIBLE);
        // A cancelable update shows both buttons with a divider; a forced update shows only
        // Install.
        if (mCancelable) {
            progressDialog.getDivider().setVisibility(View.VISIBLE);
            progressDialog.getLeftButton().setVisibility(View.VISIBLE);
        } else {
            progressDialog.getDivider().setVisibility(View.GONE);
            progressDialog.getLeftButton().setVisibility(View.GONE);
        }
    }

    private void applyCancelable() {
        ProgressDialog progressDialog = (ProgressDialog) mDialog.getConfig();
        progressDialog.setButtonsVisible(mCancelable);
    }

    /**
     * Must be called before startUpdate; changing it afterwards does not affect a dialog that is
     * already shown.
     */
    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
    }
}
