/*
 * Hands a downloaded APK file to the system package installer. installApk is the entry point. On
 * Android O and later it first checks whether this app may request package installs. If it may,
 * launchInstaller fires an ACTION_VIEW intent for the file; if not, a dialog sends the user to
 * this app's unknown-sources settings page instead. Nothing retries the install after the user
 * returns from settings, so installApk has to be called again, which the downloader's Install
 * button does.
 */
package com.ke.libcore.support.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog2.DialogFactory;
import com.ke.libcore.core.ui.dialog.contract.DialogClickListener;
import com.ke.libcore.core.ui.dialog.contract.DialogCore;
import com.ke.libcore.core.ui.dialog.core.DialogHelper;
import com.ke.libcore.core.util.UiUtils;

import java.io.File;

public class ApkInstaller {
    /**
     * Holds the last permission dialog, so a second one is refused while it is showing and its own
     * button listeners can dismiss it.
     */
    private DialogHelper mDialog;

    /**
     * Returns silently on a null activity or an empty path. Below O there is no per-app install
     * permission, so the installer is launched directly.
     */
    public void installApk(final Activity activity, String apkPath) {
        if (activity == null || TextUtils.isEmpty(apkPath)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When this is false, no install is attempted here; the user is only offered the
            // settings page.
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                launchInstaller(activity, apkPath);
            } else {
                showUnknownSourceDialog(activity);
            }
        } else {
            launchInstaller(activity, apkPath);
        }
    }

    private void showUnknownSourceDialog(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = DialogFactory.showCloseDialog(activity, UiUtils.getString(R.string.lib_update_install_title), UiUtils.getString(R.string.lib_update_install_msg), UiUtils.getString(R.string.lib_update_jump), new DialogClickListener() {
            @Override
            public void onDialogClick(View view, DialogCore dialogCore) {
                mDialog.dismiss();
                // The package URI opens the settings screen directly on this app's entry rather
                // than on the full app list.
                Uri packageURI = Uri.parse("package:" + EngineApplication.getInstance().getPackageName());
                Intent manageUnknownSourceIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        packageURI);
                // No result comes back from the settings screen, so after granting, the install
                // must be started again by another installApk call.
                activity.startActivity(manageUnknownSourceIntent);
            }
        }, new DialogClickListener() {
            @Override
            public void onDialogClick(View view, DialogCore dialogCore) {
                mDialog.dismiss();
            }
        });
    }

    private void launchInstaller(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        // From Android N on, the APK is passed as a content URI from the FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Gives the installer read access to the content URI, which it could not open
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider the app declares as packageName +
            // ".fileProvider"; getUriForFile throws IllegalArgumentException if the file lies
            // outside that provider's configured paths.
            Uri uri = FileProvider.getUriForFile(context, EngineApplication.getInstance().getPackageName() + ".fileProvider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // setFlags replaces any flags already set and lets startActivity work even when the
            // context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The file sits in the app's private files directory, so it is made world-readable for
            // the installer process to open through a file URI.
            file.setReadable(true, false);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
