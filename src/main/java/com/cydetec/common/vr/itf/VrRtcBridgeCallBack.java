package com.cydetec.common.vr.itf;

import com.cydetec.common.vr.webview.VrRtcDependency;

/**
 * Bridge actions of VR voice rooms (RTC), done through the host's VrRtcDependency.
 */
public interface VrRtcBridgeCallBack extends BaseVrBridgeCallback {

    void setVrRtcDependency(VrRtcDependency vrRtcDependency);

    /** The page host: asks for runtime permissions and explains refused ones. */
    interface RequestPermissionsCallback {
        /** The answer comes back through onRequestPermissionsResult with requestCode. */
        void doReqPermissions(String[] permissions, int requestCode);

        void showPermissionsDialog(String title, String msg, PermissionDialogCallBack callback);
    }

    /** result: 1 = dismissed, 0 = went to the app's settings. */
    interface PermissionDialogCallBack {
        void call(int result);
    }
}
