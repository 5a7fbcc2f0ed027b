/*
 * Handles recording commands that a web page sends as URLs whose host names the action:
 * startRecord, stopRecord or cancelRecord. Each command goes to the VrExplainDependency given
 * through setVrExplainDependency. Results go back to the page by loading a javascript: URL that
 * calls the page's callback with '0' or a numeric code. On Android M and above, startRecord first
 * asks for RECORD_AUDIO with request code 101 and saves the callback name, the maximum seconds and
 * the WebView, so that onRequestPermissionsResult can start the recorder when the answer arrives.
 * Lifecycle hooks do nothing except onDestroyView, which releases the recorder.
 */
package com.cydetec.common.vr.itf.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.impl.DefaultVrUploadDependencyImpl;
import com.cydetec.common.vr.itf.VrExplainBridgeCallback;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;

public class DefaultVrSimpleExplainBridgeCallback implements VrExplainBridgeCallback {
    private static final String TAG = "VrSimpleExplain";
    /**
     * Null until setVrExplainDependency runs; while null every recorder call is skipped, yet the
     * recording commands still return true.
     */
    private VrExplainDependency mDependency;
    /**
     * Saved by startRecord on Android M and above and read in onRequestPermissionsResult; a newer
     * startRecord overwrites them before an earlier answer arrives.
     */
    private String mFunctionName;
    private int mMaxSecond;
    /**
     * Replaced on every doRtcActionUrl call, for any host, and used in both the permission request
     * and the result handler.
     */
    private VrRtcBridgeCallBack.RequestPermissionsCallback mPermissionCallback;
    private WebView mWebview;

    @Override
    public void setVrExplainDependency(VrExplainDependency dependency) {
        mDependency = dependency;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroyView() {
        // The recorder is released with the view, so a recording still running is not kept past
        // it.
        if (mDependency != null) {
            mDependency.releaseSimpleRecorder();
        }
    }

    @Override
    public void onDestory(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(WebView view, int keyCode, KeyEvent event) {
        // Never consumes a key, so the host keeps its normal key handling.
        return false;
    }

    @Override
    public boolean doRtcActionUrl(Activity activity, final WebView webView, String url, final String callback, VrRtcBridgeCallBack.RequestPermissionsCallback permissionCallback) {
        // Only the URL host selects the command and query parameters carry its arguments, so a URL
        // with host startRecord and maxSeconds=60 passes 60 to the recorder.
        Uri mapUri = Uri.parse(url);
        mPermissionCallback = permissionCallback;
        if (mapUri == null) {
            return false;
        }
        if (TextUtils.equals("startRecord", mapUri.getHost())) {//开始录音
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFunctionName = callback;
                // Integer.valueOf throws NumberFormatException when maxSeconds is missing or not a
                // whole number.
                mMaxSecond = Integer.valueOf(mapUri.getQueryParameter("maxSeconds"));
                mWebview = webView;
                // Recording is deferred; the answer comes to onRequestPermissionsResult, whose
                // check for 101 must match this request code.
                mPermissionCallback.doReqPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 101);
            } else {
                if (mDependency != null) {
                    // Below Android M the permission is granted at install time, so the recorder
                    // is set up with the application context and started at once.
                    mDependency.initSimpleVrRecorder(activity.getApplicationContext());
                    mDependency.startSimpleRecorder(Integer.valueOf(mapUri.getQueryParameter("maxSeconds")), new VrExplainDependency.ILJVRSimpleRecorderStartCallback() {
                        @Override
                        public void onSuccess() {
                            webView.loadUrl("javascript:" + callback + "('0')");
                        }

                        @Override
                        public void onError(int errorCode) {
                            webView.loadUrl("javascript:" + callback + "('" + errorCode + "')");
                        }
                    });
                    webView.loadUrl("javascript:" + callback + "('0')");
                }
            }
            return true;
        } else if (TextUtils.equals("stopRecord", mapUri.getHost())) {
            if (mDependency != null) {
                // uploadURL goes to the recorder on stop, and the upload outcome comes back
                // through this DefaultVrUploadDependencyImpl.
                mDependency.stopSimpleRecorder(mapUri.getQueryParameter("uploadURL"), new DefaultVrUploadDependencyImpl() {
                    @Override
                    public void onSuccess() {
                        // WebView methods must run on its UI thread; post queues the loadUrl there
                        // whatever thread reports the result.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + callback + "('0')");
                            }
                        });
                    }

                    @Override
                    public void onError(final int errorCode) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + callback + "('" + errorCode + "')");
                            }
                        });
                    }

                    // Progress messages are ignored; the page hears only success or the error
                    // code.
                    @Override
                    public void doCallback(int callbackMsgKey, String callbackMsg) {
                    }
                });
            }
            return true;
        } else if (TextUtils.equals("cancelRecord", mapUri.getHost())) {
            if (mDependency != null) {
                mDependency.cancelSimpleRecorder();
            }
            return true;
        }
        // Any other host returns false, so the URL is left for other handlers.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, boolean isPermissionDenied) {
        if (requestCode == 101) {
            if (grantResults != null && grantResults.length == 0) {
                mPermissionCallback.showPermissionsDialog("录音未授权", "为保证您的应用能正常使用录音功能，请前往设置—应用—权限管理中开启录音权限", null);
                // 开始录音
                if (mDependency != null && mWebview != null) {
                    // The context comes from the saved WebView, because this method receives no
                    // Activity.
                    mDependency.initSimpleVrRecorder(mWebview.getContext().getApplicationContext());
                    mDependency.startSimpleRecorder(mMaxSecond, new VrExplainDependency.ILJVRSimpleRecorderStartCallback() {
                        @Override
                        public void onSuccess() {
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebview.loadUrl("javascript:" + mFunctionName + "('0')");
                                }
                            });
                        }

                        @Override
                        public void onError(final int errorCode) {
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebview.loadUrl("javascript:" + mFunctionName + "('" + errorCode + "')");
                                }
                            });
                        }
                    });
                }
            } else if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                if (mDependency != null && mWebview != null) {
                    mDependency.initSimpleVrRecorder(mWebview.getContext().getApplicationContext());
                    // No start callback here, so the page is told '0' at once below.
                    mDependency.startSimpleRecorder(mMaxSecond);
                }
                if (mWebview != null) {
                    mWebview.loadUrl("javascript:" + mFunctionName + "('0')");
                }
            } else {
                if (mWebview != null) {
                    // Any other answer, such as null grantResults or a first entry of -1, reports
                    // '1' to the page.
                    mWebview.loadUrl("javascript:" + mFunctionName + "('1')");
                }
            }
        }
    }
}
