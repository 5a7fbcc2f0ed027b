/*
 * Decides whether an Activity can host a dialog, and builds CustomDialog instances through
 * CustomDialog.Builder. canShowDialog accepts only an Activity, and canShowOn then rejects a
 * finishing Activity, accepts a decor view whose window-token binder is alive, and otherwise falls
 * back to whether the window is active. The three public show methods differ only in which of
 * title, message and custom view they pass to buildDialog, which maps the two labels onto the
 * builder's buttons and calls create(). showDialog, showDialogWithView, showDialogWithTitle and
 * showCallDialog return the dialog without showing it, so the caller must call show().
 * showCallDialog chains a confirmation dialog, a CALL_PHONE permission request, and then either a
 * call intent or a second dialog leading to permission settings.
 */
package com.ke.libcore.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.homelink.ljpermission.LjPermissionUtil;
import com.ke.libcore.R;
import com.ke.libcore.core.util.ImageUtils2;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * Desc > 弹窗辅助类
 */
public class DialogHelper {
    /**
     * Each static method here first calls PatchProxy.proxy with this field; when the result is
     * supported, that result is returned and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * check Activity
     */
    private static boolean canShowOn(Activity activity) {
        // False for null or finishing activities. True when the decor view has a live window
        // token. Otherwise true only while the window is active.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1254, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null Activity is rejected before any window is touched.
        if (activity == null) {
            return false;
        }
        // A finishing Activity counts as invalid, so no dialog is offered on it.
        if (isContextInvalid(activity)) {
            return false;
        }
        if (isViewAttached(activity.getWindow().getDecorView())) {
            return true;
        }
        // This is reached when the decor view has no token, its binder is dead, or the check
        // throws; the answer then depends only on Window.isActive().
        return activity.getWindow().isActive();
    }

    /**
     * check View状态
     */
    private static boolean isViewAttached(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 1255, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (view != null) {
            // A view with no window token has not been attached to a window, so it falls through
            // to false.
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                try {
                    // Both checks must pass: the binder must still be alive and must answer a
                    // ping.
                    if (windowToken.isBinderAlive() && windowToken.pingBinder()) {
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception raised while probing the binder is treated as not attached
                    // rather than being propagated.
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * check Context状态
     */
    private static boolean isContextInvalid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1256, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (context instanceof Activity) {
            // For an Activity, only its finishing state decides validity.
            return ((Activity) context).isFinishing();
        } else {
            // Every non-Activity context, including null because instanceof fails on null, counts
            // as invalid.
            return true;
        }
    }

    /**
     * check 是否可显示弹窗
     */
    public static boolean canShowDialog(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1257, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!(context instanceof Activity)) {
            return false;
        } else {
            return canShowOn((Activity) context);
        }
    }

    /**
     * 显示对话框
     *
     * @param context            必选
     * @param message            必选
     * @param leftButtonText     必选
     * @param leftClickListener  可选
     * @param rightButtonText    必选
     * @param rightClickListener 可选
     */
    public static CustomDialog showDialog(Context context, String message, String leftButtonText, DialogInterface.OnClickListener leftClickListener, String rightButtonText, DialogInterface.OnClickListener rightClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, message, leftButtonText, leftClickListener, rightButtonText, rightClickListener}, null, changeQuickRedirect, true, 1259, new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class}, CustomDialog.class);
        if (result.isSupported) {
            return (CustomDialog) result.result;
        } else {
            // The title is null, so create() hides the title view and sets the message color
            // explicitly.
            return buildDialog(context, (String) null, message, leftButtonText, leftClickListener, rightButtonText, rightClickListener, (View) null);
        }
    }

    /**
     * 显示对话框(ContentView)
     *
     * @param context            必选
     * @param title              可选
     * @param contentView        必选
     * @param leftButtonText     必选
     * @param leftClickListener  可选
     * @param rightButtonText    必选
     * @param rightClickListener 可选
     */
    public static CustomDialog showDialogWithView(Context context, String title, View contentView, String leftButtonText, DialogInterface.OnClickListener leftClickListener, String rightButtonText, DialogInterface.OnClickListener rightClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, contentView, leftButtonText, leftClickListener, rightButtonText, rightClickListener}, null, changeQuickRedirect, true, 1261, new Class[]{Context.class, String.class, View.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class}, CustomDialog.class);
        if (result.isSupported) {
            return (CustomDialog) result.result;
        } else {
            // The message is null, so the Builder uses contentView for the body in place of
            // message text.
            return buildDialog(context, title, (String) null, leftButtonText, leftClickListener, rightButtonText, rightClickListener, contentView);
        }
    }


    /**
     * 显示对话框(TitleView)
     *
     * @param context            必选
     * @param title              可选
     * @param message            必选
     * @param leftButtonText     必选
     * @param leftClickListener  可选
     * @param rightButtonText    必选
     * @param rightClickListener 可选
     */
    public static CustomDialog showDialogWithTitle(Context context, String title, String message, String leftButtonText, DialogInterface.OnClickListener leftClickListener, String rightButtonText, DialogInterface.OnClickListener rightClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, message, leftButtonText, leftClickListener, rightButtonText, rightClickListener}, null, changeQuickRedirect, true, 1262, new Class[]{Context.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class}, CustomDialog.class);
        if (result.isSupported) {
            return (CustomDialog) result.result;
        } else {
            // The title and message are passed straight through; whether they are empty decides
            // visibility later in buildDialog and create().
            return buildDialog(context, title, message, leftButtonText, leftClickListener, rightButtonText, rightClickListener, (View) null);
        }
    }

    /**
     * 构建对话框
     */
    private static CustomDialog buildDialog(Context context, String title, String message, String leftButtonText, DialogInterface.OnClickListener leftClickListener, String rightButtonText, DialogInterface.OnClickListener rightClickListener, View customView) {
        // Maps the labels onto the Builder's buttons, adds optional content, and returns the
        // created but unshown dialog.
        CustomDialog dialog;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, title, message, leftButtonText, leftClickListener, rightButtonText, rightClickListener, customView}, null, changeQuickRedirect, true, 1263, new Class[]{Context.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class, String.class, DialogInterface.OnClickListener.class, View.class}, CustomDialog.class);
        if (result.isSupported) {
            return (CustomDialog) result.result;
        }
        // The title is always set, even when null; create() hides the title view when it is empty.
        CustomDialog.Builder builder = new CustomDialog.Builder(context).setTitle(title);
        // An empty message is not stored, so the Builder's message stays null and a custom view,
        // if given, fills the body; e.g. message "" with a view shows the view.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // With a missing label only the right-side button is built, and it takes the left label
        // and listener; e.g. ("OK", l, null, null) gives one right button labeled OK that calls l.
        if (TextUtils.isEmpty(leftButtonText) || TextUtils.isEmpty(rightButtonText)) {
            builder.setRightButton(leftButtonText, leftClickListener);
        } else {
            builder.setRightButton(rightButtonText, rightClickListener);
            builder.setLeftButton(leftButtonText, leftClickListener);
        }
        // A null view is not set, so the layout keeps its default content area.
        if (customView != null) {
            builder.setContentView(customView);
        }
        // All view work happens in create(); the dialog is returned without being shown.
        dialog = builder.create();
        return dialog;
    }

    /**
     * The context must be an EngineBaseActivity, because the Call button casts it for the
     * permission request and a cast to that type throws otherwise.
     */
    public static CustomDialog showCallDialog(final Context context, final String phoneNumber) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, phoneNumber}, null, changeQuickRedirect, true, 1264, new Class[]{Context.class, String.class}, CustomDialog.class);
        if (result.isSupported) {
            return (CustomDialog) result.result;
        } else {
            // The message is the call prompt string with the raw phone number appended; the left
            // Cancel button only dismisses the dialog.
            return showDialogWithTitle(context, UiUtils.getString(R.string.prompt), UiUtils.getString(R.string.call_prompt) + phoneNumber, UiUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When the analytics bridge returns 1, the click is consumed and neither
                    // dismiss nor the call flow runs.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1265, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        dialog.dismiss();
                    }
                }
            }, UiUtils.getString(R.string.btn_call), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1266, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // The permission request reports its result to the callback below after
                        // begin(); the callback works from the captured context and phoneNumber,
                        // not from this dialog.
                        LjPermissionUtil.with((EngineBaseActivity) context).requestPermissions("android.permission.CALL_PHONE").onCallBack(new LjPermissionUtil.PermissionCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onPermissionResult(List<String> granted, List<String> denied) {
                                // The proxy check guards the whole result handling; when
                                // supported, nothing below runs.
                                if (!PatchProxy.proxy(new Object[]{granted, denied}, this, changeQuickRedirect, false, 1267, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                                    // A null or empty denied list counts as granted, so the call
                                    // is attempted.
                                    if (denied == null || denied.size() <= 0) {
                                        // An empty number skips the call silently, with no message
                                        // to the user.
                                        if (!TextUtils.isEmpty(phoneNumber)) {
                                            // The number is normalized before it is put into the
                                            // tel: URI; e.g. a normalized "123" becomes "tel:123".
                                            String tel = ImageUtils2.normalizeNumber(phoneNumber);
                                            LogUtils.error("tel = " + tel);
                                            try {
                                                Uri uri = Uri.parse("tel:" + tel);
                                                if (uri != null) {
                                                    LogUtils.error("uri不为空");
                                                    // ACTION_CALL starts dialing directly, which is why
                                                    // CALL_PHONE is requested before this point.
                                                    Intent it = new Intent("android.intent.action.CALL", uri);
                                                    it.setFlags(268435456);
                                                    // Starting the activity may throw, e.g. when no
                                                    // activity handles the call intent; the catch below
                                                    // reports that to the user.
                                                    context.startActivity(it);
                                                }
                                            } catch (Exception e) {
                                                // Any exception from parsing or starting the call
                                                // ends in a stack trace and a short toast, not a
                                                // crash.
                                                e.printStackTrace();
                                                Toast.makeText(context, R.string.no_tele_service, 0).show();
                                            }
                                        }
                                    } else {
                                        // On denial a second dialog is built and shown at once,
                                        // offering Cancel or a jump to the permission settings.
                                        DialogHelper.showDialog(context, "请到设置中开启电话权限", "取消", new DialogInterface.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Here the analytics check wraps the rest of the
                                                // handler, but the effect is the same: a return
                                                // value of 1 skips dismiss.
                                                if (1 != AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1268, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }
                                        }, "去设置", new DialogInterface.OnClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 != AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1269, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    // The dialog is dismissed before the settings screen
                                                    // opens, so it is gone when the user returns.
                                                    dialog.dismiss();
                                                    LjPermissionUtil.openPermissionSettings(context, 1316);
                                                }
                                            }
                                        }).show();
                                    }
                                }
                            }
                        }).begin();
                        // The confirmation dialog is dismissed right after the request begins,
                        // without waiting for the permission result.
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
