package com.cydetec.common.vr.itf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

/**
 * A group of VR page bridge actions: follows the page's lifecycle and handles the action urls it
 * knows (returning true when it handled one).
 */
public interface BaseVrBridgeCallback {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestroyView();

    void onDestory(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean doRtcActionUrl(Activity activity, WebView webView, String url, String callback,
                           VrRtcBridgeCallBack.RequestPermissionsCallback permissionCallback);

    /** isPermissionDenied: the user chose "never ask again" for a refused permission. */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean isPermissionDenied);
}
