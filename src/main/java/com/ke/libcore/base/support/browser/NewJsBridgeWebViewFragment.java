/*
 * Hosts a web page in a title-bar WebView and wires it to native features such as login state,
 * sharing, file and image results, audio recording, location prompts and full-screen video. The
 * fragment first builds a static-data JSON snapshot (device, app, token, coordinates) in initData.
 * Each load() pushes that snapshot into cookies before loading the URL. The NativeJsBridge
 * returned by getBridgeConfig answers calls coming from the page. Native events (back, close,
 * resume, pause, notifications) go the other way: the fragment asks the page whether a named JS
 * function exists and calls it, falling back to native behaviour when it does not.
 */
package com.ke.libcore.base.support.browser;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.R;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.util.AppVersionUtil;
import com.ke.libcore.core.util.WeChatPayHelper;
import com.ke.libcore.core.util.AppInfo;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.NetworkUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.util.ImageUtils2;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.core.util.UrlUtils;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.support.audiorecord.AudioRecordDialog;
import com.ke.libcore.support.browser.BaseWebViewFragment;
import com.ke.libcore.support.browser.WithTitleBarWebViewFragment;
import com.ke.libcore.support.browser.bridge.NativeBridge;
import com.ke.libcore.support.browser.bridge.NativeShareBridge;
import com.ke.libcore.support.browser.bridge.UserInfoNativeBridge;
import com.ke.libcore.support.browser.event.WebEventListener;
import com.ke.libcore.support.browser.util.ImageLoader2;
import com.ke.libcore.support.browser.listener.BrowserListener;
import com.ke.libcore.support.browser.listener.BrowserListenerRegistry;
import com.ke.libcore.support.browser.fragment.FragmentNavigator;
import com.ke.libcore.support.event.EventBusHelper;
import com.ke.libcore.support.event.ParamsHolder;
import com.ke.libcore.support.event.WebNotificationEvent;
import com.ke.libcore.support.imagepicker.ImagePicker2;
import com.ke.libcore.support.imagepicker.bean.ImageItem;
import com.ke.libcore.support.location.LocationManager2;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;
import com.ke.libcore.support.net.bean.browser.StaticDataBean;
import com.ke.libcore.support.net.bean.share.BaseShareEntity;
import com.ke.libcore.support.route.RouteConfig;
import com.ke.libcore.support.route.Router;
import com.ke.libcore.support.share.ShareDialog;
import com.ke.libcore.support.share.ShareType;
import com.ke.libcore.support.share.WeChatShareHelper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listeners are attached in onCreate and detached in onDestroy, so the login and EventBus hooks
 * stay live while the fragment exists, even when it is not visible.
 */
public class NewJsBridgeWebViewFragment extends WithTitleBarWebViewFragment {
    /**
     * When PatchProxy reports a supported patch for a method, that method returns the patched
     * result and skips its own body; every method and inner class below opens with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initData, which runs inside onCreateView, so handleClickUrl, copyLink and the bridge
     * methods see null if they run before the view is created.
     */
    private Activity activity;
    /**
     * Receives SMS share text from ShareHandler.shareSms; assigned in initData.
     */
    private WebEventListener presenter;
    /**
     * Offline and error placeholder; shown by load() when there is no network and by
     * BridgeWebViewClient on load errors, hidden again by its own click handler.
     */
    private LinearLayout emptyView;
    /**
     * Pending single-file chooser result; when both callbacks are set, onActivityResult and
     * cancelFileChooser serve this one before the array form.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Last URL passed to load(), kept so the empty view can retry when the WebView has no current
     * URL yet.
     */
    private String loadedUrl;
    /**
     * Paths from the image picker result (request 2001); null until a non-empty selection arrives,
     * and null again after clearSelectedImagePaths.
     */
    private List<String> selectedImagePaths;
    /**
     * Names of optional JS functions the page may define; each is probed with
     * Router.checkJsMethodExists before it is called.
     */
    protected final String closeCallbackName = "handleNativeClose";
    protected final String goBackCallbackName = "handleNativeGoBack";
    protected final String resumeCallbackName = "onResume";
    protected final String pauseCallbackName = "onPause";
    /**
     * Default notification function, used by handleNotification when the event carries no
     * "callback" name.
     */
    protected final String notificationCallbackName = "receiveNotification";
    /**
     * Container that holds the page's custom (video) view while in full screen; looked up in
     * initView.
     */
    private FrameLayout fullScreenContainer;
    private View customView;
    /**
     * True between showCustomView and hideCustomView; goBack checks it so that back leaves full
     * screen before anything else happens.
     */
    private boolean isFullScreen = false;
    View decorView;
    /**
     * Window system UI flags captured in initView before any full-screen change, restored by
     * hideCustomView.
     */
    int originalUiVisibility;
    /**
     * Kept from onShowCustomView so hideCustomView can tell the WebView the custom view was
     * dismissed; hideCustomView does nothing while it is null.
     */
    WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Set by openImagePicker; read and reset by callers through the getter and setter.
     */
    private boolean imagePickerLaunched = false;
    /**
     * Cached JSON of buildStaticData; returned as-is by the bridge's getStaticData and URL-encoded
     * into cookies by buildStaticDataParam.
     */
    private String staticDataJson;

    /**
     * Reloads the current page after a login response, so the next load() rebuilds static data and
     * cookies with the new token.
     */
    private LoginManager.LoginListener loginListener = new LoginManager.LoginListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLoginResponse(BaseResultDataInfo<LoginBean> response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 900, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported)
                return;
            // load() calls buildStaticDataParam, which refreshes staticDataJson, so the reloaded
            // page gets the new access token and user id.
            load(getCurrentUrl());
        }

        @Override
        public void onLogoutResponse(BaseResultDataInfo<Void> response) {

        }

        @Override
        public void onUserDetailResponse(BaseResultDataInfo<UserDetailBean> response) {

        }
    };

    /**
     * Registered with BrowserListenerRegistry in onResume and removed only in onDestroy; it lets
     * other components run script in this WebView.
     */
    private BrowserListener jsCallListener = new BrowserListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onParamsUpdate(Map<String, String> params) {
            if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 902, new Class[]{Map.class}, Void.TYPE).isSupported)
                return;
            // Runs the raw script under the "js" key with no result callback.
            String js = params.get("js");
            Router.evaluateJs(mWebView, js, null);
        }

        @Override
        public void onJsEvent(String eventName, String params) {
            if (PatchProxy.proxy(new Object[]{eventName, params}, this, changeQuickRedirect, false, 904, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
                return;
            // Builds a call with a single string argument, e.g. eventName "cb" and params "x" give
            // cb('x');. Nothing runs when eventName is empty.
            String js = eventName + "('" + params + "');";
            if (!TextUtils.isEmpty(eventName)) {
                Router.evaluateJs(mWebView, js, null);
            }
        }

        @Override
        public void onProgress(int newProgress) {

        }

        @Override
        public void onUrlChanged(String newUrl) {

        }
    };

    /**
     * Installs an image loader for title-bar icons: http(s) locations are fetched remotely, the
     * single named share icon maps to a local drawable, and any other value leaves the ImageView
     * unchanged. The location must be non-null.
     */
    public NewJsBridgeWebViewFragment() {
        setImageLoader(new ImageLoader2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void displayImage(Context context, ImageView imageView, String location) {
                if (PatchProxy.proxy(new Object[]{context, imageView, location}, this, changeQuickRedirect, false, 899, new Class[]{Context.class, ImageView.class, String.class}, Void.TYPE).isSupported)
                    return;
                if (location.startsWith("http")) {
                    LJImageLoader.with(getActivity())
                            .url(location)
                            .into(imageView);
                } else if (location.equals("nav_btn_black_share_nor")) {
                    imageView.setImageDrawable(UiUtils.getDrawable(R.drawable.lib_browser_title_share_black));
                }
            }
        });
    }

    /**
     * Registers for login callbacks and EventBus events (onWebNotificationEvent,
     * onEvaluateJSEvent); onDestroy undoes both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 861, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().addListener(loginListener);
        EventBusHelper.register(this);
    }

    /**
     * Unregisters everything onCreate and onResume registered, so the destroyed fragment receives
     * no further calls.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 862, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDestroy();
        LoginManager.getInstance().removeListener(loginListener);
        BrowserListenerRegistry.getInstance().removeListener(jsCallListener);
        EventBusHelper.unregister(this);
    }

    /**
     * Runs after the parent inflates the layout; the empty view must be found before bindEmptyView
     * uses it, and the decor view and its flags are saved before any full-screen change.
     */
    @Override
    public void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 863, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        super.initView(rootView);
        fullScreenContainer = (FrameLayout) rootView.findViewById(R.id.fl_full_screen_container);
        emptyView = (LinearLayout) rootView.findViewById(R.id.llEmpty);

        bindEmptyView();
        bindBackButton();
        bindCloseButton();
        originalUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        decorView = getActivity().getWindow().getDecorView();
    }

    /**
     * Turns off the title-bar bottom line before the parent builds the view. initData runs right
     * after, so activity, presenter and staticDataJson are ready once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 864, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        setTitleBarBottomLine(false);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        setTextColor(UiUtils.getColor(R.color.main_text));
        return rootView;
    }

    /**
     * The boolean argument "ismain" picks a layout without a title bar; missing arguments or false
     * use the layout with one.
     */
    @Override
    public int initLayoutId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        boolean isMain = getArguments() != null && getArguments().getBoolean("ismain");
        if (isMain) {
            return R.layout.lib_browser_no_titlebar;
        }
        return R.layout.lib_browser_titlebar;
    }

    /**
     * A fresh NativeJsBridge is created each time the parent asks for the bridge configuration.
     */
    @Override
    public NativeBridge getBridgeConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], NativeBridge.class);
        if (proxyResult.isSupported) {
            return (NativeBridge) proxyResult.result;
        }
        return new NativeJsBridge();
    }

    /**
     * Hands the right button's clickUrl to the router scheme handler, using the activity cached by
     * initData.
     */
    @Override
    public void handleClickUrl(BaseRightButtonBean rightButtonBean) {
        if (PatchProxy.proxy(new Object[]{rightButtonBean}, this, changeQuickRedirect, false, 867, new Class[]{BaseRightButtonBean.class}, Void.TYPE).isSupported)
            return;
        Router.openScheme(activity, rightButtonBean.clickUrl);
    }

    /**
     * Resolves the start URL from the "url" argument or, if that is null, from the activity
     * intent's data string. A "url" query parameter found in either source takes precedence over
     * the outer URL. Returns null when the fragment has no arguments.
     */
    @Override
    public String initUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (getArguments() == null) return null;
        String url = null;
        Map<String, String> paramMap = new HashMap<>();
        url = getArguments().getString("url");

        // Rewrites every encoded '#' (%23) into another encoded sequence, so the value is not read
        // as a fragment separator later.
        if (!TextUtils.isEmpty(url) && url.contains("%23")) {
            url = url.replace("%23", "%EF%BC%83");
        }

        if (url != null) {
            if (url.startsWith("http")) {
                paramMap = UrlUtils.parseParams(url);
                // For http(s) URLs, hide_navi_bar=1 hides the title bar; mTitleBar may not exist
                // yet, hence the null check.
                String hideNavi = paramMap.get("hide_navi_bar");
                if (!TextUtils.isEmpty(hideNavi)) {
                    if (TextUtils.equals(hideNavi, "1") && mTitleBar != null) {
                        mTitleBar.setVisibility(View.GONE);
                    }
                }
            } else {
                paramMap = UrlUtils.parseParams(url);
            }
        } else if (getActivity() != null) {
            // No URL argument: parameters come from the launching intent's data string instead.
            paramMap = UrlUtils.parseParams(getActivity().getIntent().getDataString());
        }
        // Nested target, e.g. a scheme URL whose params contain url=X, returns X rather than the
        // outer URL.
        if (paramMap != null && paramMap.containsKey("url")) {
            return paramMap.get("url");
        }
        return url;
    }

    /**
     * Loads a URL and restyles the chrome around it. The call order matters: loadedUrl is saved,
     * the empty view is toggled by connectivity, cookies carrying fresh static data are synced
     * before loadUrl, then the title bar and progress bar colours are set from the URL's bgColor
     * parameter.
     */
    @Override
    public void load(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 869, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // Saved even when empty, so the empty view's retry can reuse it.
        this.loadedUrl = url;
        if (emptyView != null) {
            if (!NetworkUtils.isConnected(getContext())) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        // 加载URL，注入static_data
        if (!TextUtils.isEmpty(url)) {
            // Cookies must be written before loadUrl so the first request already carries the
            // static data and referer headers.
            CookieHelper.syncCookies(url, buildStaticDataParam());
            mWebView.loadUrl(url, CookieHelper.getRefererHeaders());
        }

        // 设置TitleBar背景颜色
        String bgColor = UrlUtils.parseParams(url).get("bgColor");
        // A colour without '#' gets one, e.g. "ff5500" becomes "#ff5500"; the title bar then turns
        // that colour with white back icon and title.
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                if (!bgColor.startsWith("#")) {
                    bgColor = "#" + bgColor;
                }
                mTitleBar.setBackgroundColor(Color.parseColor(bgColor));
                mBtnBack.setImageResource(R.drawable.lib_webview_back_white);
                mTvTitle.setTextColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
                bgColor = null;
            }
        } else {
            // No bgColor: white title bar with dark back icon and the configured title colour.
            mTitleBar.setBackgroundColor(Color.WHITE);
            mBtnBack.setImageResource(R.drawable.lib_webview_back_black);
            mTvTitle.setTextColor(getResources().getColor(R.color.webview_titlebar_title));
        }
        // 设置进度条颜色
        Drawable background = new GradientDrawable();
        ((GradientDrawable) background).setColor(Color.parseColor("#00ffffff"));
        // Progress fill uses the bgColor when valid, else the default dark grey; the background
        // layer is fully transparent.
        Drawable progress = new GradientDrawable();
        ((GradientDrawable) progress).setColor(Color.parseColor(TextUtils.isEmpty(bgColor) ? "#ff292929" : bgColor));
        // The ClipDrawable shows a left-anchored horizontal slice of the fill, sized by its level
        // (0 to 10000), so the bar grows from the left as progress rises.
        ClipDrawable clipDrawable = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] pdArray = {
                background,
                clipDrawable
        };
        LayerDrawable layerDrawable = new LayerDrawable(pdArray);
        mProgressBar.setProgressDrawable(layerDrawable);

        // Third-party cookies are enabled on API 21 and later; older versions only get the global
        // accept-cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    /**
     * Called from onCreateView; caches the host activity, creates the navigator used as presenter
     * for share events, and builds the first static-data JSON.
     */
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 870, new Class[0], Void.TYPE).isSupported)
            return;
        activity = getActivity();
        presenter = new FragmentNavigator(this);
        refreshStaticData();
    }

    /**
     * Fills the placeholder with the no-network text and image. A tap retries only when the device
     * is online: it loads loadedUrl if the WebView has no current URL yet, otherwise it reloads.
     * Offline taps leave the placeholder showing.
     */
    private void bindEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 871, new Class[0], Void.TYPE).isSupported)
            return;
        TextView title = (TextView) emptyView.findViewById(R.id.title);
        title.setText(R.string.lib_interactive_no_net);
        ImageView image = (ImageView) emptyView.findViewById(R.id.img);
        image.setImageResource(R.drawable.lib_interactive_no_net);
        emptyView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 907, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (NetworkUtils.isConnected(getContext())) {
                    if (StringUtil.isEmpty(getCurrentUrl())) {
                        load(loadedUrl);
                    } else {
                        reload();
                    }
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Tunes WebView settings before pages load: UTF-8 default encoding, geolocation, script-opened
     * windows, zoom and wide viewport, and network images blocked from this point.
     */
    @Override
    public void onSetUpWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 872, new Class[0], Void.TYPE).isSupported)
            return;
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Appends two segments to the stock user agent, giving "<stock>/<fe value>/<app version
        // name>", which pages can use to recognise the app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()
                + "/" + AppConfig.getUaFe()
                + "/" + AppVersionUtil.getVersionName(getActivity()));
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Downloads are not handled in the WebView; the URL goes to an ACTION_VIEW intent for
        // another app to open.
        mWebView.setDownloadListener(new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, contentLength}, this, changeQuickRedirect, false, 908, new Class[]{String.class, String.class, String.class, String.class, long.class}, Void.TYPE).isSupported)
                    return;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Takes over three URL kinds before the parent's handling: the weixin pay scheme opens an
     * external app, wxsdk pay URLs go to WeChatPayHelper, and tel: links show a call dialog.
     * Returning true means the WebView does not load the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 873, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // 微信支付处理
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // If no app can open the pay URL, a toast is shown and false lets the WebView try to
            // load it.
            try {
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toast("未安装微信， 请安装微信！ ");
                return false;
            }
            return true;
        } else if (url.startsWith("wxsdk://pay")) {
            return new WeChatPayHelper().launchWeChatPay(url);
        } else if (url.startsWith("tel:")) {  //手机拨打电话监听
            // Strips the four-character "tel:" prefix, e.g. "tel:123" gives "123"; an empty
            // remainder only shows a toast.
            String mobile = url.substring(4, url.length());
            LogUtils.error("H5传递的手机号是：" + mobile);
            if (!TextUtils.isEmpty(mobile)) {
                DialogHelper.showCallDialog(getActivity(), mobile).show();
            } else {
                ToastUtils.toast("手机号为空");
            }
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Enters full screen for a custom view from the page: the view is added to the container, the
     * activity is forced to landscape with the fullscreen window flag, the WebView is hidden and
     * immersive sticky flags hide both system bars. Nothing happens unless the container exists
     * and the view is non-null.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 874, new Class[]{View.class, WebChromeClient.CustomViewCallback.class}, Void.TYPE).isSupported)
            return;
        if (fullScreenContainer != null && view != null) {
            this.customView = view;
            fullScreenContainer.setVisibility(View.VISIBLE);
            fullScreenContainer.addView(view);
            fullScreenContainer.bringToFront();
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            isFullScreen = true;
            // Stored so hideCustomView can signal dismissal; decorView must already be set by
            // initView.
            customViewCallback = callback;
            mWebView.setVisibility(View.GONE);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Lay the content out under the status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Leaves full screen in the reverse order of showCustomView; it returns early unless a custom
     * view and its callback are both held. Orientation is set to portrait and the system UI flags
     * return to the values saved in initView.
     */
    private void hideCustomView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 875, new Class[0], Void.TYPE).isSupported)
            return;
        if (fullScreenContainer == null || customViewCallback == null || customView == null) {
            return;
        }
        isFullScreen = false;
        // The WebView is told first, and the callback is cleared so a second call returns early.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        customView.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullScreenContainer.removeView(customView);
        fullScreenContainer.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        decorView.setSystemUiVisibility(originalUiVisibility);
    }

    /**
     * Routes chrome events back into the fragment: progress to onProgressChanged, alerts to
     * onJsAlert, and full-screen show and hide to showCustomView and hideCustomView. Title updates
     * are ignored.
     */
    @Override
    public WebChromeClient initWebChromeClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 876, new Class[0], WebChromeClient.class);
        if (proxyResult.isSupported) {
            return (WebChromeClient) proxyResult.result;
        }
        return new WebChromeClient() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.proxy(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 909, new Class[]{WebView.class, int.class}, Void.TYPE).isSupported)
                    return;
                NewJsBridgeWebViewFragment.this.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url, message, result}, this, changeQuickRedirect, false, 910, new Class[]{WebView.class, String.class, String.class, JsResult.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                return NewJsBridgeWebViewFragment.this.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 911, new Class[]{View.class, CustomViewCallback.class}, Void.TYPE).isSupported)
                    return;
                super.onShowCustomView(view, callback);
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 912, new Class[0], Void.TYPE).isSupported)
                    return;

                // Native state is restored before the default handling runs.
                hideCustomView();
                super.onHideCustomView();
            }

            // Asks the user before granting a site's location request. "Deny" invokes the callback
            // with allow=false and retain=false; "Allow" passes true for both, so the grant is
            // remembered for that origin.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                if (PatchProxy.proxy(new Object[]{origin, callback}, this, changeQuickRedirect, false, 913, new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE).isSupported)
                    return;

                super.onGeolocationPermissionsShowPrompt(origin, callback);
                DialogHelper.showDialogWithTitle(getContext(), "位置信息",
                        origin + "允许获取您的地理位置信息吗？",
                        "不允许", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 914, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported)
                                    return;
                                callback.invoke(origin, false, false);
                                dialog.dismiss();
                            }
                        }, "允许", new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                                if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 915, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported)
                                    return;
                                callback.invoke(origin, true, true);
                                dialog.dismiss();
                            }
                        }).show();
            }
        };
    }

    /**
     * After history navigation, sets the title from the current history item; an empty item title
     * leaves the title unchanged.
     */
    @Override
    public void onHistoryBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 877, new Class[0], Void.TYPE).isSupported)
            return;
        WebBackForwardList list = mWebView.copyBackForwardList();
        WebHistoryItem item = list.getCurrentItem();
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            mTvTitle.setText(item.getTitle());
        }
    }

    /**
     * Rebuilds and caches staticDataJson using the static-fe scheme (useFeHost false).
     */
    public void refreshStaticData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], Void.TYPE).isSupported)
            return;
        staticDataJson = JsonUtils.toJson(buildStaticData(getActivity(), false));
    }

    /**
     * Builds the device, app and user snapshot shared with pages. useFeHost chooses the scheme
     * from AppConfig.getStaticVr when true and getStaticFe when false. The token, user id and user
     * detail come from LoginManager at call time, so a login change needs a rebuild to show up.
     */
    public static StaticDataBean buildStaticData(Context context, boolean useFeHost) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, useFeHost}, null, changeQuickRedirect, true, 879, new Class[]{Context.class, boolean.class}, StaticDataBean.class);
        if (proxyResult.isSupported) {
            return (StaticDataBean) proxyResult.result;
        }
        StaticDataBean bean = new StaticDataBean();
        bean.deviceId = DeviceUtil.getDeviceID(context);
        bean.appVersion = DeviceUtils.getVersionName(context);
        // String concatenation turns the int code and, below, the ucid into strings for the JSON.
        bean.appVersionCode = "" + DeviceUtils.getVersionCode(context);
        bean.network = NetworkUtils.getNetworkState(context);
        if (useFeHost) {
            bean.scheme = AppConfig.getStaticVr();
        } else {
            bean.scheme = AppConfig.getStaticFe();
        }

        bean.sysModel = "android";
        // Prefixes the OS release string with "Android ".
        bean.sysVersion = "Android " + Build.VERSION.RELEASE;
        bean.appName = AppInfo.getInstance().getAppName();

        bean.accessToken = LoginManager.getInstance().getToken();
        bean.userInfo.setUserId("" + LoginManager.getInstance().getUcid());
        UserDetailBean userDetail = LoginManager.getInstance().getUserDetail();

        StaticDataBean.DeviceInfo deviceInfo = bean.deviceInfo;
        deviceInfo.ssid = SessionLifeCallback.SESSION_ID;
        deviceInfo.udid = DeviceUtil.getDeviceID(MyApplication.getApp());
        deviceInfo.uuid = DeviceUtil.getUUID(MyApplication.getApp());

        StaticDataBean.ExtraData extraData = bean.extraData;
        // Latitude and longitude are read from LocationManager2 at call time and passed through
        // DeviceUtils.formatDouble.
        extraData.latitude = DeviceUtils.formatDouble(LocationManager2.getInstance().getLatitude());
        extraData.longitude = DeviceUtils.formatDouble(LocationManager2.getInstance().getLongitude());
        return bean;
    }

    /**
     * Produces the cookie value "staticData=<URL-encoded JSON>". If the cache is empty it builds
     * it once; if it is still empty it returns "". Otherwise it rebuilds again to pick up current
     * coordinates. For example, JSON {"a":1} becomes staticData=%7B%22a%22%3A1%7D.
     */
    private String buildStaticDataParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(staticDataJson)) refreshStaticData();
        if (TextUtils.isEmpty(staticDataJson)) return "";
        refreshStaticData();// 刷新经纬度；
        String value = null;
        try {
            value = URLEncoder.encode(staticDataJson, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            value = staticDataJson;
        }
        return "staticData=" + value;
    }

    /**
     * Registers the JS-call listener, then calls the page's onResume only if the page defines it;
     * the check and the call both run asynchronously in the WebView.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Void.TYPE).isSupported)
            return;
        super.onResume();
        BrowserListenerRegistry.getInstance().addListener(jsCallListener);

        Router.checkJsMethodExists(resumeCallbackName, mWebView, new ValueCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceiveValue(String value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 916, new Class[]{String.class}, Void.TYPE).isSupported)
                    return;
                if ("true".equals(value)) {
                    Router.callJsCallback(mWebView, resumeCallbackName, (List) null);
                }
            }
        });
    }

    /**
     * Calls the page's onPause only when the page defines it, after the parent's pause handling.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], Void.TYPE).isSupported)
            return;
        super.onPause();
        Router.checkJsMethodExists(pauseCallbackName, mWebView, new ValueCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceiveValue(String value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 917, new Class[]{String.class}, Void.TYPE).isSupported)
                    return;
                if ("true".equals(value)) {
                    Router.callJsCallback(mWebView, pauseCallbackName, (List) null);
                }
            }
        });
    }

    /**
     * Handles results for the codes used here. The method returns at once when no login token
     * exists, so no chooser callback is answered then. 2000 returns a photo file path, 2001
     * returns picked images with result code 1004, and 4660 reloads the current page and refreshes
     * the static data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 883, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported)
            return;
        super.onActivityResult(requestCode, resultCode, data);
        if (TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
            return;
        }
        switch (requestCode) {
            case 2000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The photo path arrives in the "data" extra and is wrapped as a file Uri for
                    // whichever chooser callback is pending.
                    final String photoFile = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(photoFile)) {
                        final Uri photoUri = Uri.fromFile(new File(photoFile));

                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(photoUri);
                            return;
                        } else if (filePathCallbackArray != null) {
                            filePathCallbackArray.onReceiveValue(new Uri[]{photoUri});
                            return;
                        }
                    }
                }
                // Finally, cancel the file chooser in case of any error
                cancelFileChooser();
                break;
            case 2001:
                if (data != null) {
                    if (resultCode == 1004) {
                        List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // An empty selection returns early and keeps any earlier list; otherwise
                        // the list is replaced and paths that are empty are skipped.
                        if (images.size() <= 0) {
                            return;
                        }
                        selectedImagePaths = new ArrayList<>();
                        for (ImageItem item : images) {
                            if (!TextUtils.isEmpty(item.path)) {
                                selectedImagePaths.add(item.path);
                            }
                        }
                    }
                }
                break;
            case 4660:
                // The current page reloads through load(), which already rebuilds the static data
                // for its cookies. refreshStaticData then updates the cache that the bridge
                // returns.
                load(getCurrentUrl());
                refreshStaticData();
                break;
            default:
                break;
        }
    }

    public boolean isImagePickerLaunched() {
        return imagePickerLaunched;
    }

    public void setImagePickerLaunched(boolean imagePickerLaunched) {
        this.imagePickerLaunched = imagePickerLaunched;
    }

    public List<String> getPathList() {
        return selectedImagePaths;
    }

    /**
     * Marks the picker as launched and passes the current selection (possibly null) to
     * ImagePicker2.upload.
     */
    public void openImagePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 884, new Class[0], Void.TYPE).isSupported)
            return;
        imagePickerLaunched = true;
        ImagePicker2.getInstance().upload(selectedImagePaths);
    }

    /**
     * Empties the list and drops it, so getPathList returns null afterwards.
     */
    public void clearSelectedImagePaths() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 885, new Class[0], Void.TYPE).isSupported)
            return;
        if (selectedImagePaths != null) {
            selectedImagePaths.clear();
            selectedImagePaths = null;
        }
    }

    /**
     * Sends null to the pending chooser callback, which WebView treats as a cancel, and drops it.
     * Only one callback is answered per call, with the single-Uri form first.
     */
    private void cancelFileChooser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 886, new Class[0], Void.TYPE).isSupported)
            return;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
    }

    /**
     * Back handling in three steps: full screen is exited first; otherwise the page's
     * handleNativeGoBack is called if the page defines it; if not, the parent's back behaviour
     * runs. The last two happen asynchronously after the existence check.
     */
    @Override
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 887, new Class[0], Void.TYPE).isSupported)
            return;
        if (isFullScreen) {
            hideCustomView();
        } else {
            Router.checkJsMethodExists(goBackCallbackName, mWebView, new ValueCallback<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceiveValue(String value) {
                    if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 918, new Class[]{String.class}, Void.TYPE).isSupported)
                        return;
                    if ("true".equals(value)) {
                        Router.callJsCallback(mWebView, goBackCallbackName, (List) null);
                    } else {
                        NewJsBridgeWebViewFragment.super.goBack();
                    }
                }
            });
        }
    }

    /**
     * Always consumes the back key and returns true, even though the outcome of goBack is decided
     * later; other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 888, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * In landscape the title bar is hidden and the WebView gets a top margin of the status bar
     * height; portrait restores the bar and clears the margin. The WebView's layout params must be
     * RelativeLayout params, or the cast throws.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 889, new Class[]{Configuration.class}, Void.TYPE).isSupported)
            return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBar.setVisibility(View.GONE);
            //横屏时添加顶部边距
            layoutParams.setMargins(0, ImageUtils2.getStatusBarHeight(), 0, 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleBar.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mWebView.setLayoutParams(layoutParams);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back button: calls handleNativeGoBack when the page defines it; otherwise it falls back to
     * goBack, which also exits full screen and repeats the same check.
     */
    public void bindBackButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 890, new Class[0], Void.TYPE).isSupported)
            return;
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 919, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                Router.checkJsMethodExists(goBackCallbackName, mWebView, new ValueCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onReceiveValue(String value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 920, new Class[]{String.class}, Void.TYPE).isSupported)
                            return;
                        if ("true".equals(value)) {
                            Router.callJsCallback(mWebView, goBackCallbackName, (List) null);
                        } else {
                            goBack();
                        }
                    }
                });
            }
        });
    }

    /**
     * Close button: when the page defines handleNativeClose, the page decides what closing means;
     * otherwise the parent's click handling for the button runs.
     */
    public void bindCloseButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 891, new Class[0], Void.TYPE).isSupported)
            return;
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 921, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                Router.checkJsMethodExists(closeCallbackName, mWebView, new ValueCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onReceiveValue(String value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 922, new Class[]{String.class}, Void.TYPE).isSupported)
                            return;

                        if ("true".equals(value)) {
                            closeNative();
                        } else {
                            NewJsBridgeWebViewFragment.super.onClick(view);
                        }
                    }
                });
            }
        });
    }

    /**
     * Calls the page's handleNativeClose with no arguments; callers are expected to have checked
     * that it exists.
     */
    public void closeNative() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 892, new Class[0], Void.TYPE).isSupported)
            return;
        Router.callJsCallback(mWebView, closeCallbackName, (List) null);
    }

    /**
     * Supplies the client that shows the empty view when a load fails.
     */
    @Override
    public WebViewClient initWebViewClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 893, new Class[0], WebViewClient.class);
        if (proxyResult.isSupported) {
            return (WebViewClient) proxyResult.result;
        }
        return new BridgeWebViewClient();
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean configTitle) {
        if (PatchProxy.proxy(new Object[]{view, url, configTitle}, this, changeQuickRedirect, false, 894, new Class[]{WebView.class, String.class, boolean.class}, Void.TYPE).isSupported)
            return;
        super.onPageFinished(view, url, configTitle);
    }

    /**
     * EventBus delivers this on the main thread, so WebView calls made further down run on the UI
     * thread; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotificationEvent(WebNotificationEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 896, new Class[]{WebNotificationEvent.class}, Void.TYPE).isSupported)
            return;
        if (event == null) return;
        handleNotification(event.getParams());
    }

    /**
     * Runs the script under the holder's "js" key in this WebView on the main thread; the holder
     * must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateJSEvent(ParamsHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 897, new Class[]{ParamsHolder.class}, Void.TYPE).isSupported)
            return;
        String js = holder.getParams().get("js");
        Router.evaluateJs(mWebView, js, null);
    }

    /**
     * Forwards a notification to the page. The target is the "callback" parameter, or
     * receiveNotification when it is empty, and it is called only if the page defines it.
     * Arguments are name then message, each added only when non-empty; for example, name "n" with
     * an empty message passes just ["n"].
     */
    private void handleNotification(Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 898, new Class[]{Map.class}, Void.TYPE).isSupported)
            return;
        if (CollectionUtils2.isMapEmpty(params)) return;

        final String message = params.get("message");
        final String name = params.get("name");
        final String callback = params.get("callback");
        Router.checkJsMethodExists(TextUtils.isEmpty(callback) ? notificationCallbackName : callback, mWebView, new ValueCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceiveValue(String value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 906, new Class[]{String.class}, Void.TYPE).isSupported)
                    return;
                if ("true".equals(value)) {
                    List<String> args = new ArrayList<>();
                    if (!TextUtils.isEmpty(name)) {
                        args.add(name);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        args.add(message);
                    }
                    Router.callJsCallback(mWebView, TextUtils.isEmpty(callback) ? notificationCallbackName : callback, args);
                }
            }
        });
    }

    /**
     * Page client that adds the empty-view reaction to load errors; page start and HTTP errors
     * fall through to the parent's handling.
     */
    protected class BridgeWebViewClient extends BaseWebViewFragment.PageWebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BridgeWebViewClient() {
            super();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (PatchProxy.proxy(new Object[]{view, errorCode, description, failingUrl}, this, changeQuickRedirect, false, 932, new Class[]{WebView.class, int.class, String.class, String.class}, Void.TYPE).isSupported)
                return;
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shown after the parent handles the error, so the user can tap the placeholder to
            // retry.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (PatchProxy.proxy(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 933, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE).isSupported)
                return;
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 934, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported)
                return;
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Carries out the share option the user picks in ShareDialog. An entity set by shareInNative
     * takes priority over the fragment's own entity. WEIBO and QQ do nothing, as does any type not
     * listed in the switch.
     */
    public class ShareHandler implements ShareDialog.OnShareItemListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BaseShareEntity shareEntity;

        ShareHandler() {
        }

        @Override
        public void onShare(Context context, ShareType type) {
            if (PatchProxy.proxy(new Object[]{context, type}, this, changeQuickRedirect, false, 935, new Class[]{Context.class, ShareType.class}, Void.TYPE).isSupported)
                return;
            switch (type) {
                case WECHAT:
                    shareWechat();
                    break;
                case WECHAT_CIRCLE:
                    shareWechatCircle();
                    break;
                case SMS:
                    shareSms();
                    break;
                case WEIBO:
                    shareWeibo();
                    break;
                case QQ:
                    shareQq();
                    break;
                case COPY_LINK:
                    copyLink();
                    break;
            }
        }

        private void shareWechat() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.TYPE).isSupported)
                return;
            shareWebPage(false);
        }

        private void shareWechatCircle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 937, new Class[0], Void.TYPE).isSupported)
                return;
            shareWebPage(true);
        }

        private void shareWeibo() {

        }

        private void shareQq() {

        }

        private void shareSms() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 938, new Class[0], Void.TYPE).isSupported)
                return;
            // The formatted SMS text goes to the presenter, which decides how it is sent.
            presenter.onWebEvent(buildSmsContent(getShareEntity()));
        }

        /**
         * Appends the source parameter with value "message" to the entity's web URL, then fills
         * the SMS template resource with the title and the trimmed URL.
         */
        private String buildSmsContent(BaseShareEntity entity) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 939, new Class[]{BaseShareEntity.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            String url = appendQuery(entity.getWebUrl(), "lianjiafrom", "message");
            String content = ImageUtils2.getReleaseString(NewJsBridgeWebViewFragment.this.getString(R.string.house_sms_share_content), new Object[]{entity.getTitle(), ImageUtils2.trim(url)}).toString();
            return content;
        }

        /**
         * Tags the URL with "timeline" for the moments target (circle true) and "wechat"
         * otherwise. When the entity carries an image source, only that base64 image is shared and
         * the tagged URL is unused; otherwise a webpage share with title, description, image and
         * mini-program fields is sent.
         */
        private void shareWebPage(boolean circle) {
            if (PatchProxy.proxy(new Object[]{circle}, this, changeQuickRedirect, false, 940, new Class[]{boolean.class}, Void.TYPE).isSupported)
                return;
            BaseShareEntity entity = getShareEntity();
            String url = circle ? appendQuery(entity.getWebUrl(), "lianjiafrom", "timeline") : appendQuery(entity.getWebUrl(), "lianjiafrom", "wechat");
            if (StringUtil.isNotEmpty(entity.getShareImageSource())) {
                // Base64分享
                WeChatShareHelper.shareBase64Image(entity.getShareImageSource(), circle);
            } else {
                // 普通WebPage分享
                WeChatShareHelper.shareWebpageWithImageUrl(url, entity.getTitle(), entity.getDescription(),
                        entity.getImageUrl(), circle, null, entity.getMiniProgramId(), entity.getMiniProgramPath());
            }
        }

        /**
         * Copies the entity's web URL without the source tag and confirms with a toast; it needs
         * the activity cached by initData.
         */
        private void copyLink() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE).isSupported)
                return;
            BaseShareEntity entity = getShareEntity();
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(entity.getWebUrl());
            ToastUtils.toast(R.string.copy_success);
        }

        private String appendQuery(String url, String key, String value) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, key, value}, this, changeQuickRedirect, false, 942, new Class[]{String.class, String.class, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            if (TextUtils.isEmpty(url)) return "";
            Map<String, String> stringMap = UrlUtils.parseParams(url);
            if (stringMap == null || stringMap.size() == 0) {
                url += "?" + key + "=" + value;
            } else {
                url += "&" + key + "=" + value;
            }
            return url;
        }

        public BaseShareEntity getShareEntity() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 943, new Class[0], BaseShareEntity.class);
            if (proxyResult.isSupported) {
                return (BaseShareEntity) proxyResult.result;
            }
            if (shareEntity != null) return shareEntity;
            return NewJsBridgeWebViewFragment.super.getShareEntity();
        }
    }

    /**
     * Native side of the JS bridge: it answers static-data and right-button queries, and performs
     * the share, close, route-call, audio and user-info requests sent by the page.
     */
    private class NativeJsBridge implements NativeShareBridge, UserInfoNativeBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created on first audio request and reused by later ones.
         */
        private AudioRecordDialog audioRecorder;

        NativeJsBridge() {
        }

        /**
         * Returns the cached JSON, which may be older than the latest coordinates until load() or
         * refreshStaticData runs again.
         */
        @Override
        public String getStaticData() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 923, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            return staticDataJson;
        }

        /**
         * The three share button types all map to the same share button; any other type yields
         * null.
         */
        @Override
        public BaseRightButtonBean getRightButton(String type) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 924, new Class[]{String.class}, BaseRightButtonBean.class);
            if (proxyResult.isSupported) {
                return (BaseRightButtonBean) proxyResult.result;
            }
            switch (type) {
                case "share":
                case "share_green":
                case "share_h5_icon":
                    return buildShareButton();
                default:
                    return null;
            }
        }

        /**
         * The button's action opens ShareDialog with a fresh ShareHandler holding no entity, so
         * sharing uses the fragment's own share entity.
         */
        private BaseRightButtonBean buildShareButton() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 925, new Class[0], BaseRightButtonBean.class);
            if (proxyResult.isSupported) {
                return (BaseRightButtonBean) proxyResult.result;
            }
            final BaseRightButtonBean shareBean = new BaseRightButtonBean();
            shareBean.drawable = UiUtils.getDrawable(R.drawable.lib_browser_title_share_black);
            shareBean.action = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Void.TYPE).isSupported)
                        return;
                    new ShareDialog(getActivity(), ShareType.getDefaultWebShare(), new ShareHandler()).show();
                }
            };
            return shareBean;
        }

        /**
         * Routes a URL requested by the page. Empty or http(s) URLs go straight to the scheme
         * router. The audio-record route opens the recorder. Any other URL is also handed to the
         * scheme router.
         */
        @Override
        public void actionWithUrlInNative(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 926, new Class[]{String.class}, Void.TYPE).isSupported)
                return;
            if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https")) {
                // 如果Url无法解析出正常的参数或者传的是HTTP链接
                Router.openScheme(activity, url);
                return;
            }
            String baseUrl = UrlUtils.getBaseUrl(url);
            Map<String, String> paramMap = UrlUtils.parseParams(url);
            if (Router.AUDIO_RECORD.equals(baseUrl)) {
                //录音/播放接口
                String pathUrl = paramMap.get("url");
                String durationStr = paramMap.get("duration");
                final String callback = paramMap.get("callback");
                // A missing or non-numeric duration such as "12s" leaves it at 0.
                int duration = 0;
                if (!TextUtils.isEmpty(durationStr)) {
                    try {
                        duration = Integer.parseInt(durationStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (audioRecorder == null) {
                    audioRecorder = new AudioRecordDialog(activity);
                }
                audioRecorder.setVoiceData(pathUrl, duration);
                // The listener is replaced on every request, so changes are reported to the
                // callback named by the latest request, with the voice URL and the duration in
                // seconds as strings.
                audioRecorder.setListener(new AudioRecordDialog.RecordListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRecordChanged() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], Void.TYPE).isSupported)
                            return;
                        List<String> args = new ArrayList<>();
                        args.add(audioRecorder.getVoiceUrl());
                        args.add(audioRecorder.getDurationSeconds() + "");
                        Router.callJsCallback(mWebView, callback, args);
                    }
                });
                audioRecorder.show(decorView);
                return;
            }
            Router.openScheme(activity, url);
        }

        /**
         * Attaches the entity sent by the page to a new ShareHandler, so this dialog shares the
         * page's content instead of the fragment default.
         */
        @Override
        public void shareInNative(BaseShareEntity shareInfo) {
            if (PatchProxy.proxy(new Object[]{shareInfo}, this, changeQuickRedirect, false, 927, new Class[]{BaseShareEntity.class}, Void.TYPE).isSupported)
                return;
            ShareHandler shareHandler = new ShareHandler();
            shareHandler.shareEntity = shareInfo;
            ShareDialog shareDialog = new ShareDialog(getActivity(), ShareType.getDefaultWebShare(), shareHandler);
            shareDialog.show();
        }

        /**
         * Finishes the host activity; jsInfo is ignored.
         */
        @Override
        public void closeWebInNative(String jsInfo) {
            if (PatchProxy.proxy(new Object[]{jsInfo}, this, changeQuickRedirect, false, 928, new Class[]{String.class}, Void.TYPE).isSupported)
                return;
            activity.finish();
        }

        /**
         * Makes a synchronous route call and returns its result to the page. Only URLs starting
         * with RouteConfig.SCHEME_FULL are accepted; others return silently. The route gets the
         * activity and the raw "data" parameter, and a null result reaches functionName as "".
         */
        @Override
        public void callAndBackInNative(String url, String functionName) {
            if (PatchProxy.proxy(new Object[]{url, functionName}, this, changeQuickRedirect, false, 929, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
                return;
            if (TextUtils.isEmpty(url) || !url.startsWith(RouteConfig.SCHEME_FULL)) return;
            Map<String, String> params = UrlUtils.parseParams(url);
            String data = params.get("data");
            Object result = com.cydetec.router2.Router.create(url).with("context", activity).with("params", data).call();
            List<String> args = new ArrayList<>();
            args.add(result == null ? "" : String.valueOf(result));
            Router.callJsCallback(mWebView, functionName, args);
        }

        @Override
        public void setShareConfigInNative(String json) {

        }

        /**
         * Calls the given JS callback with the platform string first and the serialized user info
         * from Router.getUserInfo second.
         */
        @Override
        public void onUserInfoObtained(String service_platform, String callback) {
            List<String> args = new ArrayList<>();
            args.add(service_platform);
            args.add(Router.getUserInfo(activity));
            Router.callJsCallback(mWebView, callback, args);
        }
    }
}
