/*
 * Hosts a configurable WebView inside a fragment and drives its page lifecycle. onCreateView
 * inflates the layout, finds the web view, state layout and progress bar, then runs initView,
 * setUpWebView and handleUrl in that order, so subclass hooks see the views before the first page
 * loads. setUpWebView installs PageWebViewClient and a chrome client that forward events back to
 * overridable hooks on the fragment. The client switches the progress bar and the error state
 * layout from one success flag per load. Pause, resume and view destruction are passed on to the
 * web view, which is torn down and the view fields nulled in onDestroyView.
 */
package com.ke.libcore.support.browser;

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
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ke.libcore.R;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.route.SchemeRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebViewFragment extends Fragment {
    /**
     * Robust patch hook: each method first offers its call to PatchProxy and returns the patched
     * result instead of running its body when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach by casting the context, so the fragment must be attached to an Activity or
     * the cast throws.
     */
    protected Activity mActivity;
    /**
     * When true, onPageStarted leaves the progress bar hidden; onPageFinished still hides it.
     */
    protected boolean mDisAbleDefaultProgressBar;
    /**
     * Max is set to 100 in onCreateView to match the 0 to 100 progress the chrome client reports.
     */
    protected ProgressBar mProgressBar;
    /**
     * Optional; when set, its LayoutInflater replaces the one passed to onCreateView, otherwise
     * the given inflater is used.
     */
    protected Context mResourceContext;
    /**
     * Error container: hidden on create and at each page start, shown by onPageFinished when the
     * load failed.
     */
    protected FrameLayout mStateLayout;
    /**
     * Null before onCreateView and after onDestroyView; load, getCurrentUrl, handleError and
     * addJavascriptInterface need it non-null.
     */
    protected WebView mWebView;
    /**
     * Wall-clock millis stamped at page start and finish; their difference is logged per load,
     * e.g. 1000 and 1850 log 850.
     */
    private long pageStartTime;
    private long pageFinishTime;

    /**
     * Called by goBack only after the web view steps back in its own history, not when the
     * activity is finished instead.
     */
    public abstract void onHistoryBack();

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2618, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2619, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 2620, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The parent is still viewGroup with attachToRoot false in both branches, leaving
        // attachment to the fragment manager.
        if (this.mResourceContext != null) {
            inflate = LayoutInflater.from(this.mResourceContext).inflate(initLayoutId(), viewGroup, false);
        } else {
            inflate = layoutInflater.inflate(initLayoutId(), viewGroup, false);
        }
        // Layouts from initLayoutId must supply lib_cwb_webview, state_layout and
        // lib_cwb_progressbar, since each lookup result is used at once.
        this.mWebView = (WebView) inflate.findViewById(R.id.lib_cwb_webview);
        this.mWebView.requestFocusFromTouch();
        // Registered with SchemeRouter here and removed again in onDestroyView.
        SchemeRouter.addWebView(this.mWebView);
        this.mStateLayout = (FrameLayout) inflate.findViewById(R.id.state_layout);
        this.mStateLayout.setVisibility(View.GONE);
        this.mProgressBar = (ProgressBar) inflate.findViewById(R.id.lib_cwb_progressbar);
        this.mProgressBar.setMax(100);
        // initView runs before setUpWebView so subclasses can adjust views, and the page loads
        // only after clients, settings and JS interfaces are in place.
        initView(inflate);
        setUpWebView();
        handleUrl();
        return inflate;
    }

    /**
     * Override to use another layout; it must keep the ids looked up in onCreateView.
     */
    public int initLayoutId() {
        return R.layout.lib_browser_cwb;
    }

    /**
     * Picks exactly one loading path: non-empty POST params win over headers, and headers win over
     * a plain GET. E.g. params {a=1} with headers set still posts and the headers are dropped;
     * empty params with a non-null header map go through loadWithHeader.
     */
    private void handleUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String initUrl = initUrl();
        Map<String, String> initHeader = initHeader();
        HashMap<String, String> initPostParams = initPostParams();
        if (initPostParams != null && initPostParams.size() > 0) {
            postUrl(initUrl, initPostParams);
        } else if (initHeader != null) {
            loadWithHeader(initUrl, initHeader);
        } else {
            load(initUrl);
        }
    }

    public String getCurrentUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2622, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.mWebView.getUrl();
    }

    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reloads by loading the current URL with a plain GET, so headers or a POST body from the
        // first load are not sent again.
        load(getCurrentUrl());
    }

    public void load(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2624, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Failures from loadUrl are only logged, so callers get no signal that the load did not
        // start.
        try {
            this.mWebView.loadUrl(url);
            LogUtils.debug("BaseWebViewFragment", "url:" + url);
        } catch (Throwable th) {
            LogUtils.debug("BaseWebViewFragment", "WebView load errorMsg: " + th.getMessage());
        }
    }

    public void loadWithHeader(String url, Map<String, String> headers) {
        if (PatchProxy.proxy(new Object[]{url, headers}, this, changeQuickRedirect, false, 2625, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mWebView.loadUrl(url, headers);
        LogUtils.debug("BaseWebViewFragment", "url:" + url);
        // headers must be non-null, since toString is called on it after loading.
        LogUtils.debug("BaseWebViewFragment", "header:" + headers.toString());
    }

    public void postUrl(String url, HashMap<String, String> params) {
        // Null or empty params return without loading anything, so the URL is not loaded in that
        // case.
        if (PatchProxy.proxy(new Object[]{url, params}, this, changeQuickRedirect, false, 2626, new Class[]{String.class, HashMap.class}, Void.TYPE).isSupported || params == null || params.size() <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Builds a form body key=value& per entry with only values URL-encoded as UTF-8; keys
            // go in unchanged, order follows the HashMap, a trailing & stays, and a null value
            // makes encode throw. E.g. {q=a b} gives "q=a+b&".
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            this.mWebView.postUrl(url, sb.toString().getBytes());
        } catch (UnsupportedEncodingException e) {
            LogUtils.error("BaseWebViewFragment", "get url error :" + e.getMessage());
        }
    }

    /**
     * Returning a non-null map sends the first load through loadWithHeader, unless initPostParams
     * is non-empty.
     */
    public Map<String, String> initHeader() {
        return null;
    }

    /**
     * A non-empty map makes the first load a POST through postUrl.
     */
    public HashMap<String, String> initPostParams() {
        return null;
    }

    /**
     * URL for the first load; read once per onCreateView by handleUrl.
     */
    public abstract String initUrl();

    /**
     * Runs after the base views are found and before the web view is configured.
     */
    public void initView(View view) {
    }

    /**
     * Only valid once onCreateView has set mWebView; BaseJsBridgeWebViewFragment calls it from
     * onRegisterJS during setup.
     */
    public void addJavascriptInterface(Object jsObject, String name) {
        if (PatchProxy.proxy(new Object[]{jsObject, name}, this, changeQuickRedirect, false, 2627, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mWebView.addJavascriptInterface(jsObject, name);
    }

    private void setUpWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mWebView.setVerticalScrollBarEnabled(true);
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.setScrollBarStyle(33554432);
        // Both clients come from overridable factories; a replacement WebViewClient no longer
        // drives the state layout, and a replacement chrome client no longer drives the progress
        // bar.
        this.mWebView.setWebViewClient(initWebViewClient());
        this.mWebView.setWebChromeClient(initWebChromeClient());
        WebSettings settings = this.mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        // Scripts and DOM storage are enabled for hosted pages while the three file-access
        // switches below are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Secure pages may not load insecure resources on API 21 and above.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // Third-party cookies are accepted per WebView, which is why this call sits inside the
            // API 21 check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.mWebView, true);
        }
        // On API 11 to 16 these three interface names are removed from the view; errors are logged
        // so setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                this.mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                this.mWebView.removeJavascriptInterface("accessibility");
                this.mWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable th) {
                LogUtils.error("BaseWebViewFragment", th.getMessage());
            }
        }
        // Page debugging is turned on only for debug builds on API 19 and above; the switch is
        // static and applies to every WebView in the process.
        if (LogUtils.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Subclass hooks run last: onSetUpWebView, then onRegisterJS, both before handleUrl loads
        // the first page.
        onSetUpWebView();
        onRegisterJS();
    }

    public WebViewClient initWebViewClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2630, new Class[0], WebViewClient.class);
        if (result.isSupported) {
            return (WebViewClient) result.result;
        }
        // Default client; it reports back through the fragment's onPageStarted, onPageFinished and
        // shouldOverrideUrlLoading hooks.
        return new PageWebViewClient();
    }

    public WebChromeClient initWebChromeClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2631, new Class[0], WebChromeClient.class);
        if (result.isSupported) {
            return (WebChromeClient) result.result;
        }
        // Forwards progress and alerts to fragment methods so subclasses override those instead of
        // a client.
        return new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                if (PatchProxy.proxy(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 2639, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                BaseWebViewFragment.this.onProgressChanged(webView, newProgress);
            }

            @Override // android.webkit.WebChromeClient
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                PatchProxyResult alertResult = PatchProxy.proxy(new Object[]{webView, url, message, jsResult}, this, changeQuickRedirect, false, 2640, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
                if (alertResult.isSupported) {
                    return ((Boolean) alertResult.result).booleanValue();
                }
                // A false result from the fragment hook, its default, lets the WebView show its
                // own alert dialog.
                return BaseWebViewFragment.this.onJsAlert(webView, url, message, jsResult);
            }
        };
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        if (PatchProxy.proxy(new Object[]{webView, new Integer(newProgress)}, this, changeQuickRedirect, false, 2632, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The null check covers progress events arriving after onDestroyView cleared the bar.
        if (this.mProgressBar != null) {
            this.mProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Steps back in page history first; with no history it finishes the fragment's activity, or
     * the web view's context when that is an Activity and the fragment has none. A null web view
     * does nothing.
     */
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2633, new Class[0], Void.TYPE).isSupported || this.mWebView == null) {
            return;
        }
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
            onHistoryBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        } else if (this.mWebView.getContext() != null && (this.mWebView.getContext() instanceof Activity)) {
            ((Activity) this.mWebView.getContext()).finish();
        }
    }

    public void handleError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replaces the page body with a single space by running script in the page; it runs from
        // the error callbacks, while the state layout is only shown later in onPageFinished.
        this.mWebView.loadUrl("javascript:document.body.innerHTML=\"" + " " + "\"");
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // The null check skips the web view once onDestroyView has cleared it.
        if (this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (this.mWebView != null) {
            this.mWebView.onResume();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // removeWebView runs while mWebView is still set, because destroy follows and the fields
        // are nulled right after.
        SchemeRouter.removeWebView(this.mWebView);
        destroy();
        this.mProgressBar = null;
        this.mStateLayout = null;
        this.mWebView = null;
        super.onDestroyView();
    }

    /**
     * Tear-down order: detach from the parent, stop loading, turn scripts off, clear history and
     * content, remove children, then destroy, whose failure is only logged. Returns early when
     * mWebView is null.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2638, new Class[0], Void.TYPE).isSupported || this.mWebView == null) {
            return;
        }
        ViewParent parent = this.mWebView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this.mWebView);
        }
        this.mWebView.stopLoading();
        this.mWebView.getSettings().setJavaScriptEnabled(false);
        this.mWebView.clearHistory();
        this.mWebView.clearView();
        this.mWebView.removeAllViews();
        try {
            this.mWebView.destroy();
        } catch (Throwable th) {
            LogUtils.error("BaseWebViewFragment", th.getMessage());
        }
    }

    /**
     * Keeps one isSuccess flag per load: set true in onPageStarted, cleared by a load error or a
     * rejected SSL error, and read in onPageFinished to choose between the page and the state
     * layout.
     */
    public class PageWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean isSuccess;

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 2641, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            LogUtils.debug("BaseWebViewFragment", "shouldOverrideUrlLoading url:" + url);
            // The fragment hook defaults to false, which lets the WebView load the URL itself.
            return BaseWebViewFragment.this.shouldOverrideUrlLoading(webView, url);
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 2642, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.debug("BaseWebViewFragment", "onPageStarted:" + url);
            BaseWebViewFragment.this.pageStartTime = System.currentTimeMillis();
            this.isSuccess = true;
            // Each new load resets the error UI: web view shown, state layout hidden, progress bar
            // shown unless disabled.
            BaseWebViewFragment.this.mWebView.setVisibility(View.VISIBLE);
            if (!BaseWebViewFragment.this.mDisAbleDefaultProgressBar) {
                BaseWebViewFragment.this.mProgressBar.setVisibility(View.VISIBLE);
            }
            BaseWebViewFragment.this.mStateLayout.setVisibility(View.GONE);
            BaseWebViewFragment.this.onPageStarted(webView, url, bitmap);
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView webView, String url) {
            if (PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 2643, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            BaseWebViewFragment.this.mProgressBar.setVisibility(View.GONE);
            LogUtils.debug("BaseWebViewFragment", "onPageFinished:" + url);
            BaseWebViewFragment.this.mWebView.getSettings().setBlockNetworkImage(false);
            BaseWebViewFragment.this.pageFinishTime = System.currentTimeMillis();
            LogUtils.error("UrlLoadTime === ", "H5加载耗时 === " + (BaseWebViewFragment.this.pageFinishTime - BaseWebViewFragment.this.pageStartTime));
            // Trace: start sets true, onReceivedError sets false, so finish hides the web view and
            // shows the state layout; the hook gets the flag either way.
            if (!this.isSuccess) {
                BaseWebViewFragment.this.mWebView.setVisibility(View.GONE);
                BaseWebViewFragment.this.mStateLayout.setVisibility(View.VISIBLE);
                LogUtils.error("BaseWebViewFragment", "onPageFinished:" + url);
            }
            BaseWebViewFragment.this.onPageFinished(webView, url, this.isSuccess);
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (PatchProxy.proxy(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 2644, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clears the flag so the following onPageFinished shows the state layout; the page is
            // also blanked now.
            this.isSuccess = false;
            BaseWebViewFragment.this.handleError();
            LogUtils.error("BaseWebViewFragment", "onReceivedError:" + failingUrl);
        }

        @Override // android.webkit.WebViewClient
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (PatchProxy.proxy(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 2645, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
                return;
            }
            // Certificate errors are only ignored in debug builds
            if (LogUtils.isDebug()) {
                // Debug builds let the load continue and count it as successful; otherwise the
                // default handling cancels the request and the load is marked failed.
                this.isSuccess = true;
                sslErrorHandler.proceed();
            } else {
                this.isSuccess = false;
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                BaseWebViewFragment.this.handleError();
            }
            LogUtils.debug("BaseWebViewFragment", "onReceivedSslError:" + sslError.getUrl());
        }
    }

    /**
     * No-op hook called by PageWebViewClient after it has reset the progress bar and state layout.
     */
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    /**
     * success is the flag at finish time: false after onReceivedError or a rejected SSL error in
     * that load.
     */
    public void onPageFinished(WebView webView, String url, boolean success) {
    }

    /**
     * Return true to stop the WebView from loading url itself.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    /**
     * Called from setUpWebView just before the first load; BaseJsBridgeWebViewFragment adds its
     * bridge here.
     */
    public void onRegisterJS() {
    }

    /**
     * Runs after the clients and settings are installed and before onRegisterJS.
     */
    public void onSetUpWebView() {
    }

    /**
     * The default false keeps the WebView's own alert handling.
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }
}
