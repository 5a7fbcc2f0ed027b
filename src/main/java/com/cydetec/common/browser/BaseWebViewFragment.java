/*
 * Base web page screen. onCreateView inflates the layout, finds the WebView, progress bar and
 * state layout, and configures settings and clients. It then lets a subclass add views and JS
 * interfaces before it loads the start url. The WebView clients forward page events to the
 * fragment's overridable hooks. mPageFailed is reset when a page starts or reloads and set on a
 * load or certificate error, and it decides the success flag of onPageFinished. Lifecycle
 * callbacks pause, resume and detach the WebView, and a render process crash closes the host
 * activity.
 */
package com.cydetec.common.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Base of the common web container pages: inflates initLayoutId() (a WebView lib_cwb_webview, a
 * ProgressBar lib_cwb_progressbar and a FrameLayout state_layout), sets the WebView up, registers
 * the JS bridge and loads initUrl(). Page events come to the overridable on* methods.
 */
public abstract class BaseWebViewFragment extends Fragment {

    /**
     * Comes from onAttach when the context is an Activity, otherwise from getActivity in onCreate.
     * goBack and the render crash handler finish it.
     */
    protected Activity mActivity;
    /** Context to read the container's own resources from; null = the fragment's. */
    protected Context mResourceContext;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected FrameLayout mStateLayout;
    protected WebviewErrorMonitor mErrorMonitor;
    /**
     * Whether the current load has seen an error. Only the WebView client and reload change it.
     */
    private boolean mPageFailed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any layout a subclass returns from initLayoutId must contain these ids. Otherwise the
        // fields stay null, and setUpWebView throws on mWebView.
        View view = inflater.inflate(initLayoutId(), container, false);
        mWebView = view.findViewById(R.id.lib_cwb_webview);
        mProgressBar = view.findViewById(R.id.lib_cwb_progressbar);
        mStateLayout = view.findViewById(R.id.state_layout);
        mErrorMonitor = initMonitor();
        setUpWebView();
        initView(view);
        // JS interfaces are registered before the first load, so the page can find them when it
        // starts.
        onRegisterJS();
        String url = initUrl();
        // A null url loads nothing. Headers are sent only when initHeader returns a non-empty map.
        if (url != null) {
            Map<String, String> headers = initHeader();
            if (headers != null && !headers.isEmpty()) {
                loadWithHeader(url, headers);
            } else {
                load(url);
            }
        }
        return view;
    }

    public int initLayoutId() {
        return R.layout.lib_cwb_webview;
    }

    public abstract String initUrl();

    public void initView(View view) {
    }

    public Map<String, String> initHeader() {
        return null;
    }

    /**
     * Override to return a subclass that reports errors. Returning null turns reporting off, since
     * the client checks for it.
     */
    public WebviewErrorMonitor initMonitor() {
        return new WebviewErrorMonitor();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(initWebViewClient());
        mWebView.setWebChromeClient(initWebChromeClient());
        // Called last, so a subclass can change the clients or settings chosen above.
        onSetUpWebView();
    }

    /** Extra WebView settings of a subclass; called once the clients are set. */
    public void onSetUpWebView() {
    }

    /** Registers the page's JS interfaces; see BaseJsBridgeWebViewFragment. */
    public void onRegisterJS() {
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object obj, String name) {
        // Does nothing before onCreateView has set mWebView.
        if (mWebView != null) {
            mWebView.addJavascriptInterface(obj, name);
        }
    }

    public WebViewClient initWebViewClient() {
        return new MyWebViewClient();
    }

    public WebChromeClient initWebChromeClient() {
        // Routes progress to onProgressChanged, so subclasses need not replace the chrome client.
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BaseWebViewFragment.this.onProgressChanged(view, newProgress);
            }
        };
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            // The bar is hidden once progress reaches 100, and any later progress below 100 shows
            // it again.
            mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    public void load(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void loadWithHeader(String url, Map<String, String> extraHeaders) {
        if (mWebView != null) {
            mWebView.loadUrl(url, extraHeaders);
        }
    }

    public void reload() {
        if (mWebView != null) {
            // Clears the failure flag before reloading, so an earlier error doesn't mark the new
            // load as failed.
            mPageFailed = false;
            mWebView.reload();
        }
    }

    public String getCurrentUrl() {
        return mWebView == null ? null : mWebView.getUrl();
    }

    /** Back in the page history, or closes the page when there is none. */
    public void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /** success is false when the main frame failed to load. */
    public void onPageFinished(WebView view, String url, boolean success) {
    }

    /**
     * Returning true stops the WebView from loading the url itself. The default false lets every
     * navigation load.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the WebView from its parent and stops any load before the fragment's view is
        // torn down.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
        }
        super.onDestroyView();
    }

    /**
     * Forwards page events to the fragment. Both shouldOverrideUrlLoading overloads end in the
     * single string-based hook, so a subclass handles every API level in one place.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return BaseWebViewFragment.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return BaseWebViewFragment.this.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared at each page start, so only errors after this point count against the next
            // onPageFinished.
            mPageFailed = false;
            BaseWebViewFragment.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // success is the inverse of the failure flag set by onReceivedError or
            // onReceivedSslError since the page started.
            BaseWebViewFragment.this.onPageFinished(view, url, !mPageFailed);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mPageFailed = true;
            if (mErrorMonitor != null) {
                mErrorMonitor.receivedErrorReport(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // certificate errors are not overridden
            handler.cancel();
            // cancel() stops the load, and the flag makes the coming onPageFinished report
            // failure.
            mPageFailed = true;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (mErrorMonitor != null) {
                mErrorMonitor.renderProcessGoneReport(view, detail);
            }
            if (mActivity != null) {
                mActivity.finish();
            }
            // Returning true tells the system the crash was handled, so the app process is not
            // killed. The dead WebView can't be used again, so the activity is closed.
            return true;
        }
    }
}
