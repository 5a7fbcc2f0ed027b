/*
 * Asks for one runtime permission through the ljpermission Permissions builder and turns the
 * outcome into a call on a listener. requestCallPermission fixes the permission to CALL_PHONE and
 * supplies a hint telling the user to enable it in settings. requestPermission casts the given
 * context to Activity, so callers must pass an Activity. Its callback reports the request as
 * denied when any permission comes back in the denied list, and as granted otherwise. A null
 * listener is allowed, and in that case the outcome is simply not reported.
 */
package com.ke.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.homelink.ljpermission.Permissions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PermissionHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void requestCallPermission(final Context context, PermissionDeniedListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, null, changeQuickRedirect, true, 295, new Class[]{Context.class, PermissionDeniedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPermission(context, Manifest.permission.CALL_PHONE, "为保证您正常使用电话功能，请前往设置-应用-权限管理中开启电话权限。", listener);
    }

    public static void requestPermission(final Context context, final String permission, final String message, final PermissionDeniedListener listener) {
        if (PatchProxy.proxy(new Object[]{context, permission, message, listener}, null, changeQuickRedirect, true, 296, new Class[]{Context.class, String.class, String.class, PermissionDeniedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A context that is not an Activity fails here with ClassCastException before any request
        // is made.
        final Activity activity = (Activity) context;
                Permissions.with(activity).permission(permission).callback(new Permissions.PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionResult(List<String> granted, List<String> denied) {
                if (PatchProxy.proxy(new Object[]{granted, denied}, this, changeQuickRedirect, false, 297, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The granted list is not examined. A null or empty denied list alone counts as
                // success.
                if (null != denied && denied.size() > 0) {
                    boolean needShowRationale = Permissions.shouldShowRationale(activity, permission);
                    // When a rationale is due, the toast appears and the listener is told of the denial.
                    if (needShowRationale) {
                        // 提示用户前往设置开启权限
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (null != listener) {
                            listener.onPermissionDenied();
                        }
                    } else {
                        if (null != listener) {
                            listener.onPermissionDenied();
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onPermissionGranted();
                    }
                }
            }
        }).begin();
    }

    public interface PermissionGrantedListener {
        void onPermissionGranted();
    }

    /**
     * Extending the granted interface means a single listener object must implement both outcomes,
     * which is what requestPermission calls.
     */
    public interface PermissionDeniedListener extends PermissionGrantedListener {
        void onPermissionDenied();
    }

}
