/*
 * Requests a set of Android runtime permissions on behalf of a caller that may not be an Activity,
 * and reports the outcome through a single boolean callback. requestPermission stores the listener
 * in a static field and launches this activity with the permission names as extras. onCreate runs
 * the request through LjPermissionUtil and, if anything is denied, shows a settings dialog. finish
 * clears the static listener, so each launch needs a fresh requestPermission call. Most methods
 * first hand the call to PatchProxy and skip their own body when it reports the call as supported.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.homelink.ljpermission.LjPermissionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public final class PermissionActivity extends Activity {

    /**
     * Entry point for callers: the activity is started through the SDK's jump dependency with an
     * app-level context, so the result can only come back through the listener, not through an
     * activity result.
     */
    public static void requestPermission(Context context, String[] permissions, RequestListener requestListener) {
        if (PatchProxy.proxy(new Object[]{context, permissions, requestListener}, null, changeQuickRedirect, true, 12874, new Class[]{Context.class, String[].class, RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Static, so only one request can be pending at a time; a second call before the first
        // activity finishes replaces the listener the first one would report to.
        sRequestListener = requestListener;

        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_INPUT_PERMISSIONS, permissions);
        // The bundle is expected to arrive as the intent's extras, which onCreate reads back under
        // KEY_INPUT_PERMISSIONS.
        ChatUiSdk.getChatJumpActivityDependency().jumpToActivityByAppContext(context, PermissionActivity.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12875, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        String[] permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        // A launch without permissions, or one after finish has already cleared the listener, has
        // nobody to report to, so the activity closes without requesting anything.
        if (permissions == null || sRequestListener == null) {
            finish();
            return;
        }
        LjPermissionUtil.with(this).requestPermissions(permissions)
                .onCallBack(new LjPermissionUtil.PermissionListener() {
                    @Override
                    public void onPermissionResult(List<String> granted, List<String> denied) {
                        if (PatchProxy.proxy(new Object[]{granted, denied}, this, changeQuickRedirect, false, 12878, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Any single denial makes the whole request count as refused; a null or
                        // empty denied list is treated as full success.
                        if (denied != null && denied.size() > 0) {
                            List<String> permissions = PermissionUtil.transformText(PermissionActivity.this, "android.permission.RECORD_AUDIO");
                            String message = getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", permissions));

                            AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
                            // Not cancelable, so the dialog can only be left through one of its
                            // two buttons, and each of them finishes the activity.
                            builder.setCancelable(false)
                                    .setTitle(R.string.chatui_permission_tips)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When the analytics bridge returns 1 for the click,
                                            // the handler stops here and neither dismisses the
                                            // dialog nor finishes.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                                return;
                                            }
                                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 12880, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            dialog.dismiss();

                                            // Opens the system settings and then closes this
                                            // activity; nothing is re-checked when the user comes
                                            // back, so the caller has already received false.
                                            LjPermissionUtil.goToSettings(PermissionActivity.this);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                                                return;
                                            }
                                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 12879, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();

                            // The caller is told false right away, while the dialog is still
                            // showing, before the user picks either button.
                            if (sRequestListener != null) {
                                sRequestListener.onRequestCallback(false);
                            }

                        } else {
                            // All permissions were granted, so the caller gets true and the
                            // activity closes at once.
                            if (sRequestListener != null) {
                                sRequestListener.onRequestCallback(true);
                            }
                            finish();
                        }
                    }
                }).begin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 12876, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Back is consumed, so while a request or the dialog is pending this activity cannot be
        // closed by back; it only closes through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dropping the listener here means callbacks arriving after finish hit the null checks
        // instead of reporting twice.
        sRequestListener = null;
        super.finish();
    }

    public interface RequestListener {
        void onRequestCallback(boolean isGranted);
    }

    /**
     * Shared across launches; set by requestPermission and cleared by finish.
     */
    private static RequestListener sRequestListener;

    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    public static ChangeQuickRedirect changeQuickRedirect;
}
