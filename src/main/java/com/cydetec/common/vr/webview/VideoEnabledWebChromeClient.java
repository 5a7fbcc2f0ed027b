/*
 * Holds at most one full-screen video view at a time. onShowCustomView adds it to the WebView's
 * root view and records its callback. onHideCustomView removes it, reports back to the WebView and
 * clears both fields. The listener hears true on entry and false on exit. isVideoFullscreen and
 * onBackPressed both read the same videoView field.
 */
package com.cydetec.common.vr.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Chrome client that lets a page's video go full screen: the video view is laid over the whole
 * window while it plays, and the listener is told so it can turn the screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View loadingView;
    private final WebView webView;
    /**
     * Non-null exactly while a video is full screen, always paired with videoViewCallback.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View loadingView, WebView webView) {
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a video is showing is refused at once by telling the WebView the
        // view is already hidden.
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Without a WebView there is nowhere to put the video, so the request is refused the same
        // way.
        ViewGroup root = webView == null ? null : (ViewGroup) webView.getRootView();
        if (root == null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        // Added last, so it lies above the page and fills the root.
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
        // Cleared before onCustomViewHidden, so any nested call back into onHideCustomView returns
        // at the first check.
        videoView = null;
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
            videoViewCallback = null;
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A null loading view leaves the platform default in place.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /** Leaves full screen if a video is in it; true when it was. */
    public boolean onBackPressed() {
        if (videoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
