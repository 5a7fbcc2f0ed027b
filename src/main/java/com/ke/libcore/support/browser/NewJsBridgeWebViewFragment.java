/*
 * Hosts a WebView page inside a fragment with a title bar and connects the page to native
 * features. Each load sends a JSON snapshot of device, app and login data as a cookie. The title
 * bar takes its colour from the url, and web links for payment and phone calls are handled
 * natively. Back, close, lifecycle, notification and callback events are passed to page JavaScript
 * functions. Each of these first runs checkJsMethodExists, and the function is called only when
 * the WebView answers "true"; otherwise the base fragment behaviour runs. The nested
 * JsBridgeHandler and ShareHandler serve bridge requests and share-dialog choices for the same
 * page.
 */
package com.ke.libcore.support.browser;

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

import com.ke.libcore.MyApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.ui.dialog.DialogUtil;
import com.ke.libcore.core.util.AppConfig;
import com.ke.libcore.core.util.AppInfoUtil;
import com.ke.libcore.core.util.CommonUtil;
import com.ke.libcore.core.util.JsonUtil;
import com.ke.libcore.core.util.Logger;
import com.ke.libcore.core.util.MapUtil;
import com.ke.libcore.core.util.NetworkUtil;
import com.ke.libcore.core.util.ResourceUtil;
import com.ke.libcore.core.util.ToastUtil;
import com.ke.libcore.core.util.WxPayUtil;
import com.ke.libcore.support.audiorecord.AudioRecorder;
import com.ke.libcore.support.browser.bridge.BridgeCallback;
import com.ke.libcore.support.browser.bridge.NativeBridgeCallback;
import com.ke.libcore.support.browser.callback.JsCallbackListener;
import com.ke.libcore.support.browser.callback.JsCallbackManager;
import com.ke.libcore.support.browser.icon.IconDisplayer;
import com.ke.libcore.support.browser.impl.BrowserPresenterImpl;
import com.ke.libcore.support.browser.presenter.BrowserPresenter;
import com.ke.libcore.support.event.EvaluateJSEvent;
import com.ke.libcore.support.event.EventBusUtil;
import com.ke.libcore.support.event.WebNotificationEvent;
import com.ke.libcore.support.imagepicker.ImagePickerManager;
import com.ke.libcore.support.imagepicker.bean.ImageItem;
import com.ke.libcore.support.location.LocationHelper;
import com.ke.libcore.support.login.LoginManager;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;
import com.ke.libcore.support.net.bean.browser.BaseShareEntity;
import com.ke.libcore.support.net.bean.browser.StaticDataBean;
import com.ke.libcore.support.net.bean.login.LoginBean;
import com.ke.libcore.support.net.bean.login.UserDetailBean;
import com.ke.libcore.support.route.SchemeRouter;
import com.ke.libcore.support.share.ShareDialog;
import com.ke.libcore.support.share.ShareHelper;
import com.ke.libcore.support.share.ShareType;
import com.ke.libcore.support.url.UrlRouter;
import com.ke.libcore.support.url.UrlUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewJsBridgeWebViewFragment extends WithTitleBarWebViewFragment {

    /**
     * Pending file-chooser callbacks, single-Uri and Uri-array forms. onActivityResult delivers
     * the chosen file to whichever one is non-null, checking the single-Uri form first, and
     * cancelFileChooser delivers null to it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; both must differ from
     * every other request code that reaches this fragment.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 2000;
    private static final int IMAGE_RESULT_CODE = 2001;

    /**
     * Paths from the last image-picker result. This is null until a result arrives and again after
     * clearSelectedImages; openImagePicker passes it back so earlier choices stay selected.
     */
    private List<String> selectedImagePaths;
    /**
     * Last url given to load. The no-network view reloads it when the WebView itself has no
     * current url yet.
     */
    private String currentUrl;
    private BrowserPresenter browserPresenter;

    /**
     * Names of page JavaScript functions that are probed before being called, so a page can take
     * over close, back, lifecycle and notification handling by defining them.
     */
    protected final String closeMethodName = "handleNativeClose";
    protected final String goBackMethodName = "handleNativeGoBack";
    protected final String resumeMethodName = "onResume";
    protected final String pauseMethodName = "onPause";
    protected final String notificationMethodName = "receiveNotification";

    /**
     * JSON form of buildStaticData, returned to the page through the bridge and URL-encoded into
     * the cookie on each load.
     */
    private String staticData;
    private Activity activity;
    /**
     * True only while a full-screen custom view from the WebChromeClient is shown. goBack reads it
     * so that back first leaves full screen.
     */
    private boolean customViewShowing = false;
    private FrameLayout fullScreenContainer;
    private boolean imagePicking = false;
    private LinearLayout emptyView;
    /**
     * Window decor view and its system UI flags, both captured in initView. hideCustomView
     * restores the flags after the immersive full-screen flags were applied.
     */
    View decorView;
    private View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    int originalUiVisibility;


    public NewJsBridgeWebViewFragment() {
        // Title-bar icons arrive as strings: any value starting with "http" is loaded as a remote
        // image, the one named key maps to the black share drawable, and any other value leaves
        // the ImageView unchanged.
        setTitleBarIconDisplayer(new IconDisplayer() {
            @Override
            public void displayImage(Context context, ImageView imageView, String data) {
                if (data.startsWith("http")) {
                    LJImageLoader.with(getActivity()).url(data).into(imageView);
                } else if (data.equals("nav_btn_black_share_nor")) {
                    imageView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.lib_browser_title_share_black));
                }
            }
        });
    }

    /**
     * Native side of the JS bridge created by createJsBridge. It reads fragment state (staticData,
     * activity, decorView) and calls back into the page through callJsMethod.
     */
    private class JsBridgeHandler implements NativeBridgeCallback {
        private AudioRecorder audioRecorder;

        @Override
        public String getStaticData() {
            return staticData;
        }

        @Override
        public BaseRightButtonBean getRightButton(String type) {
            switch (type) {
                case "share":
                case "share_h5_icon":
                case "share_green":
                    BaseRightButtonBean button = new BaseRightButtonBean();
                    button.drawable = ResourceUtil.getDrawable(R.drawable.lib_browser_title_share_black);
                    button.action = new Runnable() {
                        @Override
                        public void run() {
                            new ShareDialog(getActivity(), ShareType.getDefaultWebShare(), new ShareHandler()).show();
                        }
                    };
                    return button;
            }
            return null;
        }

        @Override
        public void actionWithUrlInNative(String url) {
            if (!TextUtils.isEmpty(url) && (!url.startsWith("http") && !url.startsWith("https"))) {
                String scheme = UrlUtil.getScheme(url);
                Map<String, String> params = UrlUtil.parseParams(url);
                if ("beikedesigner://audiorecord".equals(scheme)) {
                    String fileUrl = params.get("url");
                    String durationStr = params.get("duration");
                    final String callback = params.get("callback");
                    int duration = 0;
                    if (!TextUtils.isEmpty(fileUrl)) {
                        fileUrl = Uri.decode(fileUrl);
                    }

                    if (!TextUtils.isEmpty(durationStr)) {
                        try {
                            duration = Integer.parseInt(durationStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // A single recorder is kept per handler and reused, so each request only
                    // replaces its params and listener.
                    if (audioRecorder == null) {
                        audioRecorder = new AudioRecorder(activity);
                    }

                    audioRecorder.setParams(fileUrl, duration);
                    // On completion the page callback receives two string arguments, the recorded
                    // file path and the duration. For example, a duration of 60 is passed as '60'.
                    audioRecorder.setRecordListener(new AudioRecorder.RecordListener() {
                        @Override
                        public void onRecordComplete() {
                            List<String> params = new ArrayList<>();
                            params.add(audioRecorder.getFilePath());
                            params.add("" + audioRecorder.getDuration());
                            callJsMethod(callback, params);
                        }
                    });
                    // The recorder is anchored to the window decor view, so it shows above the
                    // whole page and not only the WebView.
                    audioRecorder.show(decorView);
                    return;
                }
            }
            UrlRouter.openUrl(activity, url);
        }

        @Override
        public void share(BaseShareEntity shareEntity) {
            ShareHandler shareHandler = new ShareHandler();
            shareHandler.shareEntityOverride = shareEntity;
            new ShareDialog(getActivity(), ShareType.getDefaultWebShare(), shareHandler).show();
        }

        @Override
        public void closeWebInNative(String url) {
            activity.finish();
        }

        @Override
        public void callAndBackInNative(String url, String callback) {
            if (!TextUtils.isEmpty(url) && url.startsWith("beikedesigner://")) {
                String args = UrlUtil.parseParams(url).get("data");
                switch (UrlUtil.getScheme(url)) {
                    case "beikedesigner://audiorecord":
                        break;
                }

            }
        }

        @Override
        public void setShareConfigInNative(String shareConfig) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().addLoginListener(loginListener);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        // The JS callback listener is added in onResume but removed only here.
        super.onDestroy();
        LoginManager.getInstance().removeLoginListener(loginListener);
        JsCallbackManager.getInstance().removeListener(jsCallbackListener);
        EventBusUtil.unregister(this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        fullScreenContainer = (FrameLayout) rootView.findViewById(R.id.fl_full_screen_container);
        emptyView = (LinearLayout) rootView.findViewById(R.id.llEmpty);
        initEmptyView();
        initBackButton();
        initCloseButton();
        originalUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        decorView = getActivity().getWindow().getDecorView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default style flag is set before the base class builds the view. initData runs
        // afterwards, so activity, presenter and static data exist before any load.
        setDefaultStyleEnabled(false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        setTitleTextColor(ResourceUtil.getColor(R.color.main_text));
        return view;
    }

    @Override
    protected int initLayoutId() {
        // The "ismain" argument selects the layout without a title bar; a missing or false
        // argument uses the layout with one.
        if (getArguments() != null && getArguments().getBoolean("ismain")) {
            return R.layout.lib_browser_no_titlebar;
        } else {
            return R.layout.lib_browser_titlebar;
        }
    }

    @Override
    protected BridgeCallback createJsBridge() {
        return new JsBridgeHandler();
    }

    @Override
    protected void onRightButtonClick(BaseRightButtonBean button) {
        UrlRouter.openUrl(activity, button.clickUrl);
    }

    @Override
    protected String initUrl() {
        if (getArguments() == null) {
            return null;
        } else {
            Map<String, String> params = new HashMap<>();
            String url = getArguments().getString("url");
            if (url != null) {
                if (url.startsWith("http")) {
                    url = UrlUtil.decode(url);
                    params = UrlUtil.parseParams(url);
                    String mHideNaviBar = params.get("hide_navi_bar");
                    // The title bar is hidden only for http urls carrying hide_navi_bar=1; any
                    // other value keeps it.
                    if (!TextUtils.isEmpty(mHideNaviBar) && TextUtils.equals(mHideNaviBar, "1") && mTitleBar != null) {
                        mTitleBar.setVisibility(View.GONE);
                    }
                } else {
                    params = UrlUtil.parseParams(url);
                }
            } else {
                if (getActivity() != null) {
                    params = UrlUtil.parseParams(getActivity().getIntent().getDataString());
                }
            }
            if (params != null && params.containsKey("url")) {
                String param_url = params.get("url");
                param_url = UrlUtil.decode(param_url);
                return param_url;
            } else {
                return url;
            }
        }
    }


    @Override
    protected void load(String url) {
        currentUrl = url;
        if (null != emptyView) {
            if (!NetworkUtil.isConnected(getContext())) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Cookies are written before loadUrl so the first request carries the fresh staticData
            // query string together with the helper's headers.
            cookieHelper.setCookie(url, buildStaticDataQuery());
            mWebView.loadUrl(url, cookieHelper.getHeaders());
        }

        // 获取bgColor用来改变actionBar样式
        String bgColor = UrlUtil.parseParams(url).get("bgColor");

        // A bgColor parameter colours the title bar and switches to the white back icon and title.
        // A value without a hash is prefixed, so "ff6600" becomes "#ff6600". A value that
        // Color.parseColor rejects is caught, and the bar keeps its previous style.
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                if (!bgColor.startsWith("#")) {
                    // 补上颜色值前缀#
                    bgColor = "#" + bgColor;
                }

                mTitleBar.setBackgroundColor(Color.parseColor(bgColor));
                mBtnBack.setImageResource(R.drawable.lib_webview_back_white);
                mTvTitle.setTextColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTitleBar.setBackgroundColor(Color.WHITE);
            mBtnBack.setImageResource(R.drawable.lib_webview_back_black);
            mTvTitle.setTextColor(getResources().getColor(R.color.webview_titlebar_title));
        }

        //修改progress薄的Drawable有两层：背景和进度
        GradientDrawable bgDrawable = new GradientDrawable();
        // Fully transparent background layer, so only the coloured progress part is visible.
        bgDrawable.setColor(Color.parseColor("#00ffffff"));//  背景色

        GradientDrawable progressDrawable = new GradientDrawable();
        int progressColor;
        // The progress colour follows bgColor and falls back to the dark default when bgColor is
        // empty or cannot be parsed. Here bgColor already has its hash prefix added above.
        try {
            progressColor = Color.parseColor(TextUtils.isEmpty(bgColor) ? "#ff292929" : bgColor);
        } catch (IllegalArgumentException e) {
            progressColor = Color.parseColor("#ff292929");
        }
        progressDrawable.setColor(progressColor);//  进度条颜色，默认黑色

        // ClipDrawable with LEFT gravity and HORIZONTAL orientation shows a width that grows with
        // the progress level. It is the second layer so it draws over the transparent background.
        ClipDrawable clip = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, clip});
        mProgressBar.setProgressDrawable(layerDrawable);

        // Third-party cookies can be enabled per WebView only from Lollipop on; older releases
        // only get the global accept-cookie switch.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

    }

    /**
     * Called from onCreateView after the base view exists. The presenter is created here and later
     * used by ShareHandler to send SMS.
     */
    protected void initData() {
        activity = getActivity();
        browserPresenter = new BrowserPresenterImpl(this);
        initStaticData();
    }

    private void initEmptyView() {
        TextView title = (TextView) emptyView.findViewById(R.id.title);
        title.setText(R.string.lib_interactive_no_net);
        ImageView img = (ImageView) emptyView.findViewById(R.id.img);
        img.setImageResource(R.drawable.lib_interactive_no_net);
        // A tap retries only when the network is connected, and otherwise leaves the no-network
        // view in place. If the WebView has no current url, the last url given to load is loaded
        // again; otherwise the WebView reloads.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click counts as consumed and nothing
                // else runs; the same pattern is used in every click handler here.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                if (NetworkUtil.isConnected(getContext())) {
                    if (StringUtil.isEmpty(getCurrentUrl())) {
                        load(currentUrl);
                    } else {
                        reload();
                    }
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onSetUpWebView() {
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
        mWebView.getSettings().setGeolocationEnabled(true);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // 设置网页独立User Agent
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "//Cydetec/beikedesigner/" +
                com.ke.libcore.core.util.VersionUtil.getVersionName(getActivity()));
        //支持缩放功能
        mWebView.getSettings().setSupportZoom(true);
        // 支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        //启用webview中的viewport
        mWebView.getSettings().setUseWideViewPort(true);
        // Network images are blocked at setup, so pages load with images held back while this flag
        // stays true.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setDownloadListener(new DownloadListener() {
            // Downloads are not handled in the WebView; the url is passed to an ACTION_VIEW intent
            // so another app handles it.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true consumes the url; returning false lets the WebView load it itself. The
        // payment scheme opens an external app, and if starting it throws, a toast is shown and
        // the WebView gets the url back.
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                ToastUtil.show("未安装微信， 请安装微信！ ");
                return false;
            }
        } else if (url.startsWith("wxsdk://pay")) {
            WxPayUtil wxPayUtil = new WxPayUtil();
            return wxPayUtil.handlePayUrl(url);
        } else if (url.startsWith("tel:")) {
            // Drops the four-character "tel:" prefix, so "tel:123" gives "123". The url is always
            // consumed, whether a call dialog or the empty-number toast is shown.
            String tel = url.substring(4, url.length());
            Logger.e("H5传递的手机号是：" + tel);
            if (!TextUtils.isEmpty(tel)) {
                DialogUtil.showCallDialog(getActivity(), tel).show();
            } else {
                ToastUtil.show("手机号为空");
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Does nothing when the container or view is missing. Otherwise the view is put on top in
        // the container, the activity is forced to landscape full screen, and the WebView is
        // hidden. The callback is stored so hideCustomView can notify the WebView later.
        if (fullScreenContainer != null && view != null) {
            customView = view;
            fullScreenContainer.setVisibility(View.VISIBLE);
            fullScreenContainer.addView(view);
            fullScreenContainer.bringToFront();
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            customViewShowing = true;
            customViewCallback = callback;
            mWebView.setVisibility(View.GONE);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void hideCustomView() {
        // Runs only when a custom view is being shown with its callback; in any other state it has
        // no effect. The WebView is told the view was hidden before the view is removed, and the
        // stored callback is cleared so a second call does nothing. Orientation is forced back to
        // portrait, and the original system UI flags are restored.
        if (fullScreenContainer != null && customViewCallback != null && customView != null) {
            customViewShowing = false;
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
    }

    @Override
    protected WebChromeClient initWebChromeClient() {
        // Progress and JS alerts go to the fragment's own handlers, and full-screen video goes
        // through showCustomView and hideCustomView.
        return new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NewJsBridgeWebViewFragment.this.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return NewJsBridgeWebViewFragment.this.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
                super.onHideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                DialogUtil.showConfirmDialog(getContext(),
                        "位置信息", origin + "允许获取您的地理位置信息吗？",
                        "不允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i) == 1) {
                                    return;
                                }
                                callback.invoke(origin, false, false);
                                dialogInterface.dismiss();
                            }
                        }, "允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i) == 1) {
                                    return;
                                }
                                callback.invoke(origin, true, true);
                                dialogInterface.dismiss();
                            }
                        }).show();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitle();
            }

        };
    }

    @Override
    protected void updateTitle() {
        WebBackForwardList list = mWebView.copyBackForwardList();
        WebHistoryItem currentItem = list.getCurrentItem();
        if (currentItem != null && !TextUtils.isEmpty(currentItem.getTitle())) {
            mTvTitle.setText(currentItem.getTitle());
        }
    }

    /**
     * Rebuilt on creation, on each load query and after request code 4660, so token and location
     * are current when sent.
     */
    protected void initStaticData() {
        staticData = JsonUtil.toJson(buildStaticData(getActivity(), false));
    }

    /**
     * Builds a snapshot of device id, app version, network state, platform, login token, user id,
     * session and location. The flag selects between the two scheme strings. It also asks
     * LoginManager to refresh user info, so every call starts that refresh.
     */
    public static StaticDataBean buildStaticData(Context context, boolean isCydetec) {
        StaticDataBean data = new StaticDataBean();

        data.deviceId = DeviceUtil.getDeviceID(context);
        data.appVersion = AppInfoUtil.getVersionName(context);
        data.appVersionCode = AppInfoUtil.getVersionCode(context) + "";
        data.network = NetworkUtil.getNetworkState(context);

        if (isCydetec) {
            data.scheme = "lianjiabeikedesigner";
        } else {
            data.scheme = "beikedesigner";
        }
        data.sysModel = "android";
        data.sysVersion = "Android " + Build.VERSION.RELEASE;
        data.appName = AppConfig.getInstance().getAppName();
        data.accessToken = LoginManager.getInstance().getToken();
        // The user id is set from getUcid through string concatenation, so any value, including an
        // unset one, becomes text.
        data.userInfo.setUserId("" + LoginManager.getInstance().getUcid());
        LoginManager.getInstance().refreshUserInfo();

        data.deviceInfo.ssid = SessionLifeCallback.SESSION_ID;
        data.deviceInfo.udid = DeviceUtil.getDeviceID(MyApplication.getAppContext());
        data.deviceInfo.uuid = DeviceUtil.getUUID(MyApplication.getAppContext());

        data.extraData.latitude = AppInfoUtil.formatCoordinate(LocationHelper.getInstance().getLatitude());
        data.extraData.longitude = AppInfoUtil.formatCoordinate(LocationHelper.getInstance().getLongitude());

        return data;
    }

    private String buildStaticDataQuery() {
        // Returns "" only when the JSON is still empty after a rebuild. Otherwise it returns
        // "staticData=" followed by the JSON URL-encoded as UTF-8, or the raw JSON if encoding
        // throws.
        if (TextUtils.isEmpty(staticData)) {
            initStaticData();
        }

        if (TextUtils.isEmpty(staticData)) {
            return "";
        }

        initStaticData();

        String staticData = null;
        try {
            staticData = URLEncoder.encode(this.staticData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            staticData = this.staticData;
        }

        return "staticData=" + staticData;
    }

    @Override
    public void onResume() {
        super.onResume();
        JsCallbackManager.getInstance().addListener(jsCallbackListener);
        checkJsMethodExists(resumeMethodName, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    callJsMethod(resumeMethodName, null);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        checkJsMethodExists(pauseMethodName, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    callJsMethod(pauseMethodName, null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (TextUtils.isEmpty(LoginManager.getInstance().getToken())) {
            return;
        }
        switch (requestCode) {
            case 4660: {
                // Request code 4660 reloads the current page and rebuilds the static data.
                load(getCurrentUrl());
                initStaticData();
                break;
            }
            case FILE_CHOOSER_RESULT_CODE: {
                // A missing intent, a result other than RESULT_OK or an empty "data" path cancels
                // the chooser. Otherwise the path becomes a file Uri and is delivered to whichever
                // callback is pending.
                if (null == data || resultCode != Activity.RESULT_OK) {
                    cancelFileChooser();
                    break;
                }
                String fileName = data.getStringExtra("data");
                if (TextUtils.isEmpty(fileName)) {
                    cancelFileChooser();
                    break;
                }
                Uri result = Uri.fromFile(new File(fileName));
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                } else if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(new Uri[]{result});
                }
                break;
            }
            case IMAGE_RESULT_CODE: {
                // Only result code 1004 with an intent is read. Items with empty paths are
                // skipped, and an empty list returns without touching the previous selection.
                if (null != data && resultCode == 1004) {
                    @SuppressWarnings("unchecked")
                    List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                    int size = list.size();
                    if (size <= 0) {
                        return;
                    } else {
                        selectedImagePaths = new ArrayList<>();
                        for (ImageItem imageItem : list) {
                            if (!TextUtils.isEmpty(imageItem.path)) {
                                selectedImagePaths.add(imageItem.path);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    public boolean isImagePicking() {
        return imagePicking;
    }

    public void setImagePicking(boolean imagePicking) {
        this.imagePicking = imagePicking;
    }

    public List<String> getSelectedImagePaths() {
        return selectedImagePaths;
    }

    /**
     * Sets imagePicking before asking the picker, and passes the current selection, which may be
     * null.
     */
    public void openImagePicker() {
        imagePicking = true;
        ImagePickerManager.getInstance().pickImages(selectedImagePaths);
    }

    public void clearSelectedImages() {
        if (selectedImagePaths != null) {
            selectedImagePaths.clear();
            selectedImagePaths = null;
        }
    }

    private void cancelFileChooser() {
        // Delivers null to the pending callback, which tells the WebView that no file was chosen.
        // Only the single-Uri callback is served when both are set, and the served field is
        // cleared.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
    }

    /**
     * Both subscribers run on the main thread, as WebView calls require; they are registered in
     * onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNotificationEvent(WebNotificationEvent event) {
        if (event != null) {
            Map<String, String> params = event.getParams();
            handleNotification(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateJSEvent(EvaluateJSEvent event) {
        Map<String, String> params = event.getParams();
        String js = params.get("js");
        evaluateJsMethod(js);
    }


    protected void callJsMethod(final String method, List<String> params) {
        // Each argument is escaped with SchemeRouter.escapeJsString and single-quoted. For
        // example, method "cb" with params ["a","b"] gives javascript:cb('a','b'). Null or empty
        // params give cb(). Values are always passed as JS strings, even numbers.
        StringBuilder args = new StringBuilder();
        if (params != null && params.size() > 0) {
            args.append("'");
            for (int i = 0; i < params.size(); i++) {
                args.append(SchemeRouter.escapeJsString(params.get(i)));
                args.append("'");
                if (i != params.size() - 1) {
                    args.append(",'");
                }
            }
        }
        String jsMethod = "javascript:" + method + "(" + args.toString() + ")";
        // Nothing runs once the WebView is gone.
        if (mWebView != null) {
            mWebView.loadUrl(jsMethod);
        }
    }

    public void evaluateJsMethod(final String jsMethod) {
        Logger.e("当前收到回调JS方法是：" + jsMethod);
        // The method name is the text before the first "(", so "show('x')" probes "show". A string
        // without "(" makes substring throw.
        int temp = jsMethod.indexOf("(");
        String method = jsMethod.substring(0, temp);
        Logger.e("NewJsBridgeWebViewFragm", "截取到的方法名为：" + method);
        checkJsMethodExists(method, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    Logger.e("NewJsBridgeWebViewFragm", "有方法，我要执行了...");
                    // The full original string is run, not just the probed name.
                    mWebView.evaluateJavascript(jsMethod, null);
                }
            }
        });
    }

    @Override
    public void goBack() {
        if (customViewShowing) {
            hideCustomView();
        } else {
            checkJsMethodExists(goBackMethodName, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if ("true".equals(s)) {
                        callJsMethod(goBackMethodName, null);
                    } else {
                        NewJsBridgeWebViewFragment.super.goBack();
                    }
                }
            });
        }

    }

    /**
     * Every back key press is consumed and routed to goBack; other keys are left to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The cast requires the WebView's parent to be a RelativeLayout. Landscape hides the title
        // bar and offsets the WebView by the status bar height; portrait shows the bar and clears
        // the margin. Other orientations only reapply the current params.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBar.setVisibility(View.GONE);

            params.setMargins(0, CommonUtil.getStatusBarHeight(), 0, 0);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleBar.setVisibility(View.VISIBLE);

            params.setMargins(0, 0, 0, 0);

        }
        mWebView.setLayoutParams(params);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles share-dialog choices for either the page's share data or an entity given by the
     * bridge. Link shares get a lianjiafrom parameter that names the channel.
     */
    public class ShareHandler implements ShareDialog.ShareListener {
        private BaseShareEntity shareEntityOverride;

        ShareHandler() {
        }


        @Override
        public void onShare(Context context, ShareType shareType) {
            switch (shareType) {
                case WECHAT:
                    shareWechat();
                    break;
                case WECHAT_CIRCLE:
                    shareWechatCircle();
                    break;
                case WEIBO:
                    shareWeibo();
                    break;
                case SMS:
                    shareSms();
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
            shareWebLink(false);
        }

        private void shareWechatCircle() {
            shareWebLink(true);
        }

        private void shareWeibo() {
        }

        private void shareSms() {
            String content = buildSmsContent(getShareEntity());
            browserPresenter.sendSms(content);
        }

        private String buildSmsContent(BaseShareEntity entity) {
            //拼接message分享的url后缀
            String shareUrl = appendShareParam(entity.getWebUrl(), "lianjiafrom", "message");
            return CommonUtil.getReleaseString(getString(R.string.house_sms_share_content),
                    new Object[]{entity.getTitle(), CommonUtil.trim(shareUrl)}).toString();
        }

        private void shareQq() {
        }

        /**
         * When the entity has an image source, an image is shared and the url with its parameter
         * is not sent. Otherwise a link is shared with title, description, thumbnail and
         * mini-program fields. isTimeline selects the timeline target and the "timeline" or
         * "wechat" parameter.
         */
        private void shareWebLink(boolean isTimeline) {
            BaseShareEntity shareEntity = getShareEntity();

            //拼接分享后面的链接参数lianjiafrom
            String shareUrl = appendShareParam(shareEntity.getWebUrl(), "lianjiafrom", isTimeline ? "timeline" : "wechat");
            if (StringUtil.isNotEmpty(shareEntity.getShareImageSource())) {
                ShareHelper.shareImage(shareEntity.getShareImageSource(), isTimeline);
            } else {
                ShareHelper.shareLink(shareUrl,
                        shareEntity.getTitle(), shareEntity.getDescription(),
                        shareEntity.getImageUrl(), isTimeline, null, shareEntity.getMiniProgramId(), shareEntity.getMiniProgramPath());
            }
        }

        /**
         * Copies the entity's web url as it is, without the lianjiafrom parameter the other
         * channels add.
         */
        private void copyLink() {
            BaseShareEntity shareEntity = getShareEntity();
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(shareEntity.getWebUrl());
            ToastUtil.showResId(R.string.copy_success);
        }


        private String appendShareParam(String url, String key, String value) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Map<String, String> params = UrlUtil.parseParams(url);
            if (params == null || params.size() == 0) {
                url = url + "?" + key + "=" + value;
            } else {
                url = url + "&" + key + "=" + value;
            }
            return url;
        }


        public BaseShareEntity getShareEntity() {
            if (shareEntityOverride != null) {
                return shareEntityOverride;
            }

            return NewJsBridgeWebViewFragment.super.getPageShareEntity();
        }
    }


    protected void initBackButton() {
        // The title-bar back button probes the page back handler. If it is missing, it falls back
        // to goBack, which also handles full-screen mode and probes again before base navigation.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                checkJsMethodExists(goBackMethodName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if ("true".equals(s)) {
                            callJsMethod(goBackMethodName, null);
                        } else {
                            NewJsBridgeWebViewFragment.this.goBack();
                        }
                    }
                });
            }
        });
    }

    protected void initCloseButton() {
        // The close button calls the page close handler when one is defined; otherwise the base
        // class handles the click with the original view.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                checkJsMethodExists(closeMethodName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if ("true".equals(s)) {
                            callNativeClose();
                        } else {
                            NewJsBridgeWebViewFragment.super.onClick(v);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps a typeof test in a function and runs it, so the callback receives the JSON result as
     * text, "true" or "false". If evaluation throws, "false" is delivered at once. methodName is
     * inserted into the script unquoted, so it must be a plain JavaScript identifier or property
     * path.
     */
    protected void checkJsMethodExists(final String methodName, ValueCallback<String> resultCallback) {
        try {
            String script = "function checkIsJsMethodExist() {" +
                    "   return typeof " + methodName + " != \"undefined\"" +
                    " && typeof " + methodName + " == \"function\"}" +
                    ";checkIsJsMethodExist()";
            mWebView.evaluateJavascript(script, resultCallback);
        } catch (Throwable e) {
            resultCallback.onReceiveValue("false");
        }
    }

    /**
     * Called only after checkJsMethodExists has confirmed the close handler exists; the page then
     * decides how to close.
     */
    protected void callNativeClose() {
        callJsMethod(closeMethodName, null);
    }


    @Override
    protected WebViewClient initWebViewClient() {
        return new BridgeWebViewClient();
    }

    @Override
    protected void onPageFinished(WebView webView, String url, boolean success) {
        super.onPageFinished(webView, url, success);
    }

    protected class BridgeWebViewClient extends BaseWebViewClient {

        @Override
        public void onReceivedError(WebView view, int state, String description, String fallingUrl) {
            super.onReceivedError(view, state, description, fallingUrl);
            if (null != emptyView) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }


    /**
     * Created with the fragment and registered in onCreate. Any login response reloads the current
     * page, so the cookie carries the new static data.
     */
    private LoginManager.LoginListener loginListener = new LoginManager.LoginListener() {
        @Override
        public void onLoginResponse(BaseResultDataInfo<LoginBean> loginResponse) {
            load(getCurrentUrl());
        }

        @Override
        public void onLogoutResponse(BaseResultDataInfo<Void> logoutResponse) {
        }

        @Override
        public void onUserDetailResponse(BaseResultDataInfo<UserDetailBean> userDetailResponse) {
        }
    };

    /**
     * Invoked through JsCallbackManager while registered. A non-empty name is called with no
     * arguments, and only if the page defines it.
     */
    private JsCallbackListener jsCallbackListener = new JsCallbackListener() {
        @Override
        public void onJsCallback(final String methodName) {
            if (!TextUtils.isEmpty(methodName)) {
                final String jsMethod = methodName + "();";
                Logger.e("NewJsBridgeWebViewFragm", "【接收到H5回调方法】" + jsMethod);
                checkJsMethodExists(methodName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if ("true".equals(s)) {
                            Logger.e("NewJsBridgeWebViewFragm", "有方法，我要执行了...");
                            mWebView.evaluateJavascript(jsMethod, null);
                        }
                    }
                });
            }
        }
    };


    /**
     * Calls the named callback, or receiveNotification when none is given, only if the page
     * defines it. Arguments are name then message, each left out when empty. For example, name
     * "refresh", message "ok" and no callback give receiveNotification('refresh','ok').
     */
    private void handleNotification(Map<String, String> params) {
        if (MapUtil.isEmpty(params)) {
            return;
        }
        final String message = params.get("message");
        final String name = params.get("name");
        final String callback = params.get("callback");
        checkJsMethodExists(TextUtils.isEmpty(callback) ? notificationMethodName : callback, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("true".equals(s)) {
                    List<String> args = new ArrayList<>();
                    if (!TextUtils.isEmpty(name)) {
                        args.add(name);
                    }

                    if (!TextUtils.isEmpty(message)) {
                        args.add(message);
                    }

                    callJsMethod(TextUtils.isEmpty(callback) ? notificationMethodName : callback, args);
                }
            }
        });
    }
}
