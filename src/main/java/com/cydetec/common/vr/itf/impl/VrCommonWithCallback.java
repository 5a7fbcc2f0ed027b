/*
 * Answers queries and requests that a web page sends as URLs, chosen by the URL path: permission
 * requests, lifecycle observation, memory sizes, status bar height, orientation, stream volumes
 * and a data upload. Each accepted doRtcActionUrl call stores the WebView, the callback name and
 * the permission callback in fields, so later replies and permission results go to the page and
 * function of the latest call. Replies are made by loading a javascript: URL that calls the named
 * function with one quoted argument. Lifecycle methods send their own names to the function
 * registered through /webViewState. Permission answers for request code 99 come back through
 * onRequestPermissionsResult.
 */
package com.cydetec.common.vr.itf.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.itf.BaseVrBridgeCallback;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.util.LoggerToHaiShen;
import com.cydetec.common.vr.util.MemoryUtils;
import com.cydetec.common.vr.util.ScreenUtil;
import com.cydetec.common.vr.util.StatusUtil;
import com.cydetec.common.vr.util.Tools;
import com.cydetec.common.vr.util.VoiceUtils;

public class VrCommonWithCallback implements BaseVrBridgeCallback {
    public static final String TAG = "VrCommonWithCallback";
    private WebView mWebview;
    /**
     * Set only by /webViewState and kept until the next one, so lifecycle events keep reaching it
     * while mFunctionName changes.
     */
    private String stateCallBack;
    private String mFunctionName;
    /**
     * Title and description from the latest /requestPermission, empty when absent, shown in the
     * dialog when the permission is denied.
     */
    private String permissionTip;
    private String permissionDes;
    private VrRtcBridgeCallBack.RequestPermissionsCallback mPermissionCallback;

    @Override
    public void onStart() {
        onStateChange("onStart");
    }

    @Override
    public void onStop() {
        onStateChange("onStop");
    }

    @Override
    public void onPause() {
        onStateChange("onPause");
    }

    @Override
    public void onResume() {
        onStateChange("onResume");
    }

    @Override
    public void onDestroyView() {
        onStateChange("onDestroyView");
    }

    @Override
    public void onDestory(Activity activity) {
        onStateChange("onDestory");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        onStateChange("onActivityResult");
    }

    /**
     * Does nothing until a WebView is stored and a function is registered; with stateCallBack "f",
     * onPause loads javascript:f('onPause').
     */
    private void onStateChange(String state) {
        if (mWebview != null && !TextUtils.isEmpty(stateCallBack)) {
            mWebview.loadUrl("javascript:" + stateCallBack + "('" + state + "')");
        }
    }

    @Override
    public boolean doRtcActionUrl(Activity activity, WebView webView, String url, String callback, VrRtcBridgeCallBack.RequestPermissionsCallback permissionCallback) {
        Uri mapUri = Uri.parse(url);
        if (mapUri == null) {
            return false;
        }
        // A null activity returns false before any field is replaced, so the earlier WebView and
        // callback stay in use.
        if (activity == null) {
            return false;
        }
        // Replaced for every URL that reaches here, including unknown paths, so a pending
        // permission result is reported to the latest callback.
        mFunctionName = callback;
        mWebview = webView;
        mPermissionCallback = permissionCallback;
        // Commands are matched on the path with its leading slash, not on the host.
        if (TextUtils.equals("/requestPermission", mapUri.getPath())) {//申请权限
            String permissionName = mapUri.getQueryParameter("permission");
            // The full permission name is built by Tools.getReleaseString from the
            // R.string.cl_android_permission resource and the permission parameter, and code 99
            // must match the check in onRequestPermissionsResult.
            mPermissionCallback.doReqPermissions(new String[] {Tools.getReleaseString(activity.getString(R.string.cl_android_permission),
                    permissionName).toString()}, 99);
            // Null query values become empty strings so the denial dialog never gets null text.
            permissionDes = mapUri.getQueryParameter("des");
            if (permissionDes == null) {
                permissionDes = "";
            }
            permissionTip = mapUri.getQueryParameter("title");
            if (permissionTip == null) {
                permissionTip = "";
            }
            return true;
        } else if (TextUtils.equals("/webViewState", mapUri.getPath())) {//观察state
            // Only registers the function; nothing is sent until a lifecycle method runs.
            stateCallBack = callback;
            return true;
        } else if (TextUtils.equals("/memoryTotal", mapUri.getPath())) {//手机内存
            if (mWebview != null) {
                // Numbers reach the page as quoted strings, so the page gets text and not a
                // number.
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + MemoryUtils.getSystemTotalMemorySize(activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/memoryNow", mapUri.getPath())) {//手机剩余内存
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + MemoryUtils.getSystemAvailableMemorySize(activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/statusBarHeight", mapUri.getPath())) {//状态栏高度
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + StatusUtil.getStatusBarHeight(activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/isPortrait", mapUri.getPath())) {//是否竖屏
            if (mWebview != null) {
                // Portrait is sent as '1' and anything else as '0'.
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + (ScreenUtil.isPortrait(activity) ? 1 : 0) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getVoiceMaxVolume", mapUri.getPath())) {//获取呼叫音最大声
            if (mWebview != null) {
                // The volume paths come in pairs of maximum and current level, and each pair
                // differs only in the AudioManager stream it reads.
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getMaxVolume(AudioManager.STREAM_VOICE_CALL, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getVoiceVolume", mapUri.getPath())) {//获取呼叫音音量
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getVolume(AudioManager.STREAM_VOICE_CALL, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getSystemMaxVolume", mapUri.getPath())) {//获取系统最大声
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getMaxVolume(AudioManager.STREAM_SYSTEM, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getSystemVolume", mapUri.getPath())) {//获取系统音量
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getVolume(AudioManager.STREAM_SYSTEM, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getRingMaxVolume", mapUri.getPath())) {//获取铃声最大声
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getMaxVolume(AudioManager.STREAM_RING, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getRingVolume", mapUri.getPath())) {//获取铃声音量
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getVolume(AudioManager.STREAM_RING, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getMusicMaxVolume", mapUri.getPath())) {//获取媒体最大声
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getMaxVolume(AudioManager.STREAM_MUSIC, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getMusicVolume", mapUri.getPath())) {//获取媒体音量
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getVolume(AudioManager.STREAM_MUSIC, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getAlarmMaxVolume", mapUri.getPath())) {//获取闹钟最大声
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getMaxVolume(AudioManager.STREAM_ALARM, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/getAlarmVolume", mapUri.getPath())) {//获取闹钟音量
            if (mWebview != null) {
                mWebview.loadUrl("javascript:" + mFunctionName + "('" + VoiceUtils.getVolume(AudioManager.STREAM_ALARM, activity) + "')");
            }
            return true;
        } else if (TextUtils.equals("/uploadDataToNative", mapUri.getPath())) {// 上报数据
            String msg = mapUri.getQueryParameter("msg");
            // A missing or empty msg or info is sent as an empty string.
            if(TextUtils.isEmpty(msg)) {
                msg = "";
            }
            String info = mapUri.getQueryParameter("info");
            if (TextUtils.isEmpty(info)) {
                info = "";
            }
            // The event name and screen label are fixed; only msg and info come from the page.
            LoggerToHaiShen.upload("onRenderOutOfMemory", "VrWebviewActivity", msg, info);
            if (mWebview != null && !TextUtils.isEmpty(mFunctionName)) {
                // The page always gets '1' after the upload call when a function name is present.
                mWebview.loadUrl("javascript:" + mFunctionName + "('1')");
            }
            return true;
        }
        // Unknown paths return false, though the WebView and callback fields were already
        // replaced.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, final boolean isPermissionDenied) {
        if (requestCode == 99) {
            // Denied means an empty array or a first entry equal to PERMISSION_DENIED.
            if (grantResults != null && ((grantResults.length == 0) || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED))) {
                // When isPermissionDenied is set, '0' is sent only when the dialog callback runs,
                // whatever result it gets; otherwise '0' is sent at once.
                if (isPermissionDenied) {
                    mPermissionCallback.showPermissionsDialog(permissionTip, permissionDes, new VrRtcBridgeCallBack.PermissionDialogCallBack() {
                        @Override
                        public void call(int result) {
                            if (mWebview != null) {
                                mWebview.loadUrl("javascript:" + mFunctionName + "('0')");
                            }
                        }
                    });
                } else {
                    if (mWebview != null) {
                        mWebview.loadUrl("javascript:" + mFunctionName + "('0')");
                    }
                }
            } else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only a granted first entry reports '1'.
                if (mWebview != null) {
                    mWebview.loadUrl("javascript:" + mFunctionName + "('1')");
                }
            } else {
                // Null grantResults reach this branch and report '0'.
                if (mWebview != null) {
                    mWebview.loadUrl("javascript:" + mFunctionName + "('0')");
                }
            }
        }
    }
}
