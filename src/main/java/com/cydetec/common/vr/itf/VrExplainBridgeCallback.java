package com.cydetec.common.vr.itf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.cydetec.common.vr.dependency.VrExplainDependency;

/**
 * Bridge actions of recorded VR explanations (audio record / play), done through the host's
 * VrExplainDependency.
 */
public interface VrExplainBridgeCallback extends BaseVrBridgeCallback {

    void setVrExplainDependency(VrExplainDependency dependency);

    /** true when the key was used (e.g. back stops a recording). */
    boolean onKeyDown(WebView webView, int keyCode, KeyEvent event);
}
