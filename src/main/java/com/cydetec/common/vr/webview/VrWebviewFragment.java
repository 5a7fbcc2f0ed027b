/*
 * Shows a web page in a WebView behind a cover image and a loading indicator, and reveals the page
 * once the page asks to close loading. The page URL, the cover, the logo and the offsets come from
 * the fragment arguments and the activity intent. initView waits for the first layout to learn the
 * WebView size, then picks the default cover, a cover that grows from the launch bounds, or no
 * cover. Page commands arrive through JsBridgeCallBackImpl and are dispatched by doActionUrl,
 * which falls back to the static bridge callbacks in InitSdk; lifecycle, permission and activity
 * results are forwarded to those same callbacks.
 */
package com.cydetec.common.vr.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.ChangeImageTransform;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.homelink.ljpermission.LjPermissionUtil;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.BaseJsBridgeWebViewFragment;
import com.cydetec.common.browser.BaseWebViewFragment;
import com.cydetec.common.browser.UsedJsBridgeCallBack;
import com.cydetec.common.browser.WebviewErrorMonitor;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.ke.libcore.support.net.bean.browser.BaseShareEntity;
import com.cydetec.common.vr.R;
import com.cydetec.common.vr.bean.ClosePageConfigBean;
import com.cydetec.common.vr.bean.VRBackButtonClickDiglogDigEventBean;
import com.cydetec.common.vr.bean.VRDigEventBean;
import com.cydetec.common.vr.cache.CacheWebViewLog;
import com.cydetec.common.vr.cache.WebViewCacheInterceptorInst;
import com.cydetec.common.vr.init.IMHelper;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.logger.Logger;
import com.cydetec.common.vr.net.service.CommonService;
import com.cydetec.common.vr.util.AnimationUtil;
import com.cydetec.common.vr.util.BitMapUtil;
import com.cydetec.common.vr.util.IntenetUtil;
import com.cydetec.common.vr.util.LoggerToHaiShen;
import com.cydetec.common.vr.util.MemoryUtils;
import com.cydetec.common.vr.util.NetworkUtil;
import com.cydetec.common.vr.util.StaticDataHelper;
import com.cydetec.common.vr.util.Tools;
import com.cydetec.common.vr.util.UrlEncoderUtils;
import com.cydetec.common.vr.view.CircleProgressView;
import com.cydetec.common.vr.view.ConfirmDialog;
import com.cydetec.common.vr.view.LoadingDialogWithAnim;
import com.cydetec.common.vr.view.ProgressLayout;
import com.cydetec.common.vr.view.VrLoadingView;
import com.cydetec.common.vr.view.gyroscope.GlideTransFormation;
import com.cydetec.imageloader2.loader.GlideApp;
import com.cydetec.router2.Router;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestPermissionsCallback so that bridge callbacks, which receive this fragment in
 * doRtcActionUrl, can ask it to request permissions or show the settings dialog; the results go
 * back to every callback through doTrueProcess.
 */
public class VrWebviewFragment extends BaseJsBridgeWebViewFragment implements VrRtcBridgeCallBack.RequestPermissionsCallback {

    public static final String TAG = "VrWebviewFragment";

    /**
     * Request code for the file chooser; onActivityResult uses it to tell chooser results from
     * results it forwards to the bridge callbacks.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 18110;
    private static final String LINK_BASE_URI = "://";
    /**
     * Appended directly to the scheme from mStaticData to build the router URI whose call() gives
     * the IM version; it carries its own separator, so the scheme must not end with one.
     */
    public static final String URL_IM_VERSION = "://LJIMTrtcGetVersion";

    /**
     * This constant and the next are appended to the WebView user agent in onSetUpWebView,
     * separated by spaces.
     */
    private static final String REALSEE = "realsee";
    private static final String SUPPORT_CACHE_EXTENSION = "supportCache";

    /**
     * Argument keys for float pixel offsets that initIvCover adds to the cover's centring
     * translation; both default to 0 when absent.
     */
    public static final String OFFSET_X = "OFFSET_X";
    public static final String OFFSET_Y = "OFFSET_Y";

    private VideoEnabledWebChromeClient mWebChromeClient;
    private ProgressLayout mProgressLayout;

    /**
     * Size of the launch source bounds; used as the cover's starting box and as the target size
     * for GlideTransFormation.
     */
    private int mOriginWidth;
    private int mOriginHeight;

    /**
     * WebView size. It is read once in initView, where it may still be 0 before layout, and read
     * again on the first global layout; full-screen cover boxes, the overlay merge and the loading
     * dialog use it.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private ViewGroup mWebViewContainer;
    private ViewGroup mTransitionsContainer;

    /**
     * mCoverUrl is the main cover image; mCoverUrlExt is an optional overlay whose presence also
     * sets mIsDecoration.
     */
    private String mCoverUrl;
    private String mCoverUrlExt;

    /**
     * Duration in milliseconds of both transitions run together in runEnterAnim.
     */
    public static final long TRANSITIONS_DURATION = 369;

    /**
     * Pending file chooser callbacks: uploadMessage for the openFileChooser forms,
     * uploadMessageAboveL for onShowFileChooser. Each is answered once in onActivityResult and
     * then set to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Parsed from the bridge's static data JSON in initCommonJsCallback; getImVersion takes the
     * router scheme from it and returns "100" while it is null.
     */
    private StaticDataHelper.StaticData mStaticData;

    /**
     * True until closeLoadingView first runs. It is saved in onSaveInstanceState so a recreated
     * fragment skips the cover, and afterwards page loads use the loading dialog instead of the
     * cover.
     */
    private boolean mIsFirstInit = true;
    /**
     * True when a cover overlay URL is given; it chooses the bar loader and square logo over the
     * circle loader and circle logo.
     */
    private boolean mIsDecoration;

    private View mLoadingView;
    private SeekBar mVrProgressBar;
    private CircleProgressView mVrProgressBarCircle;
    private LoadingDialogWithAnim mLoadingDialogWithAnim;
    private View mCircleLoadingView;

    private ImageView mIvCover;
    private ImageView mIvLogoPrirevio;
    private ImageView mIvLogoPrirevioCircle;

    private VrLoadingView mStartLoadingAnim;
    private VrLoadingView mStartCircleLoadingAnim;

    private LinearLayout mWarnContainer;

    /**
     * Command URLs the page registers through setLJClosePageCommand; onDestroy runs each through
     * doActionUrl. Being a set, a command registered twice runs once.
     */
    private Set<String> mCloseCommands;
    /**
     * Set from LJVRBackButtonClickConfig; onKeyDown shows the back confirmation only when all
     * three texts are non-empty, and the dig bean supplies the events sent for each button.
     */
    private ClosePageConfigBean mClosePageConfigBean;
    private VRBackButtonClickDiglogDigEventBean mVrBackButtonClickDiglogDigEventBean;
    /**
     * True only while setOriention is inside setRequestedOrientation, so code that runs during
     * that call can see through canRoute that this fragment caused the change.
     */
    private boolean mFromFragmentOrientationSet = false;

    /**
     * Source bounds from the launching intent; when non-null, the cover starts at this rectangle
     * and then expands.
     */
    private Rect mRect;

    /**
     * Wraps the static page callback. mStaticData is parsed from the wrapper's JSON, which already
     * carries the network state and request headers that getStaticData adds.
     */
    @Override
    public BaseJsBridgeCallBack initCommonJsCallback() {
        JsBridgeCallBackImpl impl = new JsBridgeCallBackImpl(InitSdk.sVrJsBridgeCallBack);
        mStaticData = StaticDataHelper.getStaticData(impl.getStaticData());
        return impl;
    }

    /**
     * Loads go through the cache interceptor rather than straight to the WebView, so a cached copy
     * can serve the page.
     */
    @Override
    public void load(String url) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
    }

    /**
     * Same as load, but passes the extra request headers through to the interceptor.
     */
    @Override
    public void loadWithHeader(String url, Map<String, String> extraHeaders) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url, extraHeaders);
    }

    @Override
    public String initUrl() {
        String urlEncoded = getInputParams("key_url", "htmlurlstring");
        if (UrlEncoderUtils.hasUrlEncoded(urlEncoded)) {
            urlEncoded = UrlEncoderUtils.urlDecode(urlEncoded);
        }

        if (TextUtils.isEmpty(urlEncoded)) {
            // The camel-cased key is a third name that getInputParams does not check, and it is
            // read here only when both earlier keys were empty.
            String url = getArguments().getString("htmlUrlString");

            if (TextUtils.isEmpty(url)) {
                return null;
            } else if (url.startsWith("http")) {
                return appendImVersion(url);
            } else {
                // A non-http value is treated as a routing link that carries the real page in its
                // htmlurlstring query parameter.
                Uri uri = Uri.parse(url);
                String imUrl = uri.getQueryParameter("htmlurlstring");
                if (!TextUtils.isEmpty(imUrl)) {
                    return appendImVersion(imUrl);
                }
            }
        } else if (urlEncoded.startsWith("http")) {
            return appendImVersion(urlEncoded);
        } else {
            Uri uri = Uri.parse(urlEncoded);
            String imUrl = uri.getQueryParameter("htmlurlstring");
            if (!TextUtils.isEmpty(imUrl)) {
                return appendImVersion(imUrl);
            }
        }
        return null;
    }

    private String appendImVersion(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("isnewimsdk", getImVersion()).build().toString();
    }

    /**
     * Asks the router for the IM version. The result is "100" when no static data is set, "0" when
     * the router returns null or throws one of the caught errors, and otherwise the returned
     * object's string form.
     */
    private String getImVersion() {
        if (null == mStaticData) {
            return "100";
        }
        String uriStr = mStaticData.getScheme() + URL_IM_VERSION;
        String version = "0";
        try {
            Object obj = Router.create(Uri.parse(uriStr)).call();
            if (obj != null) {
                version = obj.toString();
            }
        } catch (NoClassDefFoundError | NullPointerException e) {
            version = "0";
        }
        return version;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag keeps a fragment restored after loading closed from showing the cover
        // and loader again.
        outState.putBoolean("is_first", mIsFirstInit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mIsFirstInit = savedInstanceState.getBoolean("is_first");
        }

        // Lifecycle dig upload; the same call with other labels runs in every lifecycle method
        // below.
        IMHelper.uploadJsBridgeDig("oncreate", "", "", "");

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Logger.e("onMultiWindowModeChanged");
    }

    @Override
    public int initLayoutId() {
        return R.layout.cl_vr_webview_layout;
    }

    /**
     * Returns the argument under key, or under fallbackKey when the first is empty or missing; an
     * empty string counts as missing. Returns null when there are no arguments.
     */
    private String getInputParams(String key, String fallbackKey) {
        Bundle params = getArguments();
        String value = null;
        if (params != null) {
            value = params.getString(key);
            if (TextUtils.isEmpty(value)) {
                value = params.getString(fallbackKey);
            }
        }
        return value;
    }

    /**
     * Releases the bitmaps of the cover and both logos and recycles the two frame animations. It
     * runs once the cover is hidden and again in onDestroy, so the helpers are called for views
     * that may already be released.
     */
    private void removeImageCache() {
        BitMapUtil.releaseImageViewResouce(mIvCover);
        BitMapUtil.releaseImageViewResouce(mIvLogoPrirevio);
        BitMapUtil.releaseImageViewResouce(mIvLogoPrirevioCircle);
        mStartLoadingAnim.tryRecycleAnimationDrawable();
        mStartCircleLoadingAnim.tryRecycleAnimationDrawable();
    }

    /**
     * Builds the overlay views and loads the logo, then defers the cover choice to the first
     * layout pass, because the WebView size used for full-screen boxes is only known then.
     */
    @Override
    public void initView(View view) {
        // Fills the base class's state layout with a white ProgressLayout; onPageFinished uses it
        // to show the failure and network-error screens and to offer a retry.
        mProgressLayout = new ProgressLayout(getContext());
        mProgressLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mProgressLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        mStateLayout.addView(mProgressLayout);

        mLoadingView = view.findViewById(R.id.icon_loading);
        mCircleLoadingView = view.findViewById(R.id.icon_loading_circle);
        mVrProgressBar = view.findViewById(R.id.vr_progressbar);

        // The seek bar is a display only: the user cannot drag it, and only /loadProgress moves
        // it.
        mVrProgressBar.setClickable(false);
        mVrProgressBar.setEnabled(false);

        mVrProgressBarCircle = view.findViewById(R.id.progress_circle);

        mIvCover = view.findViewById(R.id.iv_cover);
        mIvLogoPrirevio = view.findViewById(R.id.iv_logo_prirevio);
        mIvLogoPrirevioCircle = view.findViewById(R.id.iv_logo_prirevio_circle);

        mWarnContainer = view.findViewById(R.id.warn_layout);
        mWebViewContainer = view.findViewById(R.id.webView_container);

        mStartLoadingAnim = view.findViewById(R.id.start_loading_anim);
        mStartCircleLoadingAnim = view.findViewById(R.id.start_loading_anim_circle);

        mCoverUrlExt = getArguments() != null ? getArguments().getString("cover_url_ext") : null;
        // An overlay URL selects the decoration style, so this must be set before prepareLogo,
        // which chooses its image view by it.
        mIsDecoration = !TextUtils.isEmpty(mCoverUrlExt);

        prepareLogo();

        // Before layout these sizes are usually 0; the listener below overwrites them with the
        // laid-out size.
        mScreenWidth = mWebView.getWidth();
        mScreenHeight = mWebView.getHeight();
        Logger.e("initview w: %d, h: %d", mScreenWidth, mScreenHeight);

        mTransitionsContainer = (ViewGroup) view.findViewById(R.id.container_layout);
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once, so the cover logic runs only for the first layout pass and not
                // on every relayout.
                mWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int measuredWidth = mWebView.getMeasuredWidth();
                int measuredHeight = mWebView.getMeasuredHeight();

                mScreenWidth = mWebView.getWidth();
                mScreenHeight = mWebView.getHeight();

                Logger.e("mWebView.post w: %d, h: %d", mScreenWidth, mScreenHeight);
                // With show_default_cover on a first load, the bundled background fills the screen
                // and no cover URL is read; the matching loader is shown and the method returns.
                if (getArguments().getBoolean("show_default_cover", false) && mIsFirstInit) {
                    setupDefaultCover();
                    mWarnContainer.setVisibility(View.VISIBLE);

                    if (mIsDecoration) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    } else {
                        mCircleLoadingView.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                // The cover URL comes from "cover_url" or "coverUrl" and is decoded if it is
                // encoded.
                mCoverUrl = getInputParams("cover_url", "coverUrl");
                if (!TextUtils.isEmpty(mCoverUrl)) {
                    if (UrlEncoderUtils.hasUrlEncoded(mCoverUrl)) {
                        mCoverUrl = UrlEncoderUtils.urlDecode(mCoverUrl);
                    }

                    // Only a first load shows the warning strip, the cover and the loader; a
                    // restored fragment changes nothing here.
                    if (mIsFirstInit) {
                        mWarnContainer.setVisibility(View.VISIBLE);
                        initial();
                        if (mIsDecoration) {
                            mLoadingView.setVisibility(View.VISIBLE);
                        } else {
                            mCircleLoadingView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Without a cover the page container is shown at once and no loading overlay
                    // appears.
                    mWebViewContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads the logo into the style's image view. The decoration style loads it directly and keeps
     * the current drawable as its placeholder. The circle style measures its view's wrapped size
     * and scales the bitmap to that height, keeping the aspect ratio; for a measured height of 60
     * and a 200x100 bitmap, scaleY is 0.6 and the width becomes 120. With no logo URL but an
     * overlay present, the bundled logo is used.
     */
    private void prepareLogo() {
        String logoUrl = getInputParams("logo_url", "logoUrl");
        if (!TextUtils.isEmpty(logoUrl)) {
            if (UrlEncoderUtils.hasUrlEncoded(logoUrl)) {
                logoUrl = UrlEncoderUtils.urlDecode(logoUrl);
            }
            // The Glide request is keyed to the application context, so it follows the app's
            // lifecycle rather than this fragment's.
            Context activity = getActivity().getApplicationContext();
            if (mIsDecoration) {
                GlideApp.with(activity).load(logoUrl)
                        .dontAnimate()
                        .placeholder(mIvLogoPrirevio.getDrawable())
                        .into(mIvLogoPrirevio);
            } else {
                // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it
                // lets the view report its natural wrapped size.
                int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                mIvLogoPrirevioCircle.measure(widthSpec, heightSpec);
                int xWidth = mIvLogoPrirevioCircle.getMeasuredWidth();
                int yHeight = mIvLogoPrirevioCircle.getMeasuredHeight();
                SimpleTarget<BitmapDrawable> target = new SimpleTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                        Bitmap bitmap = resource.getBitmap();
                        int mWidth = bitmap.getWidth();
                        int mHeight = bitmap.getHeight();

                        float scaleY = (float) yHeight / mHeight;
                        int autoWidth = (int) (mWidth * scaleY);

                        // The cast requires the circle logo's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvLogoPrirevioCircle.getLayoutParams();
                        layoutParams.width = autoWidth;
                        layoutParams.height = yHeight;
                        mIvLogoPrirevioCircle.setLayoutParams(layoutParams);
                        mIvLogoPrirevioCircle.setImageBitmap(bitmap);
                    }
                };
                GlideApp.with(activity).as(BitmapDrawable.class).load(logoUrl).into(target);
            }
        } else if (!TextUtils.isEmpty(mCoverUrlExt)) {
            if (mIsDecoration) {
                mIvLogoPrirevio.setImageResource(R.drawable.vrlogo_prirevio_decoration);
            } else {
                mIvLogoPrirevioCircle.setImageResource(R.drawable.vrlogo_prirevio_decoration);
            }
        }
    }

    /**
     * Loads the main cover, scaled by GlideTransFormation to the source-bounds size, and places it
     * with an image matrix. When bitmapExt is given, the overlay is merged onto the cover at
     * WebView size before display. This is called either directly or from the overlay load's
     * callback, so with an overlay the cover always waits for it.
     */
    private void initIvCover(final float offsetX, final float offsetY, final Context activity, final Bitmap bitmapExt) {

        SimpleTarget<BitmapDrawable> targetCover = new SimpleTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                Bitmap cover = resource.getBitmap();
                if (bitmapExt != null)
                    cover = BitMapUtil.mergeBitmap(cover, bitmapExt, mScreenWidth, mScreenHeight);
                mIvCover.setImageBitmap(cover);

                Matrix matrix = mIvCover.getImageMatrix();

                int bitmapWidth = cover.getWidth();
                int bitmapHeight = cover.getHeight();

                // Centres the bitmap in the origin box, rounding by +0.5 before truncation. With a
                // 300x200 box and a 300x240 bitmap, x = 0 and y = (int)(-20 + 0.5) = -19, and the
                // offsets are then added.
                int x = (int) ((mOriginWidth - bitmapWidth) * 0.5f + 0.5f);
                int y = (int) ((mOriginHeight - bitmapHeight) * 0.5f + 0.5f);

                // setTranslate replaces the whole matrix, so any earlier scale is dropped and only
                // the translation remains; MATRIX scale type, set in initial, makes the view use
                // it.
                matrix.setTranslate(x + offsetX, y + offsetY);
                mIvCover.setImageMatrix(matrix);
            }
        };

        GlideApp.with(activity).as(BitmapDrawable.class).load(mCoverUrl).apply(RequestOptions.bitmapTransform(new GlideTransFormation(mOriginWidth, mOriginHeight, mCoverUrl))).into(targetCover);

    }


    /**
     * Sets up the cover for a first load. With source bounds on the intent, the cover is placed
     * over that rectangle, the overlay and cover are loaded, and runEnterAnim grows it to full
     * screen. Without bounds, the cover fills the WebView size at once, with the bundled
     * background as placeholder. It returns early if the fragment is detached.
     */
    private void initial() {
        if (getActivity() == null)
            return;
        mRect = getActivity().getIntent().getSourceBounds();

        final Context activity = getActivity().getApplicationContext();

        if (mRect != null) {
            // Box size comes from the rectangle; bounds (100,400,500,700) give a 400x300 cover.
            mOriginWidth = mRect.right - mRect.left;
            mOriginHeight = mRect.bottom - mRect.top;

            FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(mOriginWidth, mOriginHeight);
            // The left and top margins put the cover's corner at the rectangle's corner inside the
            // frame.
            frameParam.setMargins(mRect.left, mRect.top, mRect.right, mRect.bottom);

            mIvCover.setLayoutParams(frameParam);
            mIvCover.setScaleType(ImageView.ScaleType.MATRIX);

            final float offsetX = getArguments().getFloat(OFFSET_X, 0);
            final float offsetY = getArguments().getFloat(OFFSET_Y, 0);

            // With an overlay, the overlay is loaded first and its bitmap handed to initIvCover,
            // so both images appear together.
            if (!TextUtils.isEmpty(mCoverUrlExt)) {
                SimpleTarget<BitmapDrawable> target = new SimpleTarget<BitmapDrawable>() {
                    @Override
                    public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                        Bitmap bitmap = resource.getBitmap();
                        initIvCover(offsetX, offsetY, activity, bitmap);
                    }
                };

                GlideApp.with(activity).as(BitmapDrawable.class).load(mCoverUrlExt).apply(RequestOptions.bitmapTransform(new GlideTransFormation(mOriginWidth, mOriginHeight, mCoverUrlExt))).into(target);
            } else {
                initIvCover(offsetX, offsetY, activity, null);
            }

            // The enter animation is started right away and does not wait for the bitmaps, which
            // fill in while it runs.
            runEnterAnim();
        } else {
            FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
            mIvCover.setLayoutParams(frameParam);
            mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GlideApp.with(getActivity().getApplicationContext()).load(mCoverUrl).placeholder(R.drawable.vrbg).into(mIvCover);
        }
    }

    /**
     * Full-screen centre-cropped cover using only the bundled background; used when
     * show_default_cover is set.
     */
    private void setupDefaultCover() {

        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
        mIvCover.setLayoutParams(frameParam);
        mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        GlideApp.with(getActivity().getApplicationContext()).load(R.drawable.vrbg).into(mIvCover);
    }

    /**
     * Grows the cover from its source-bounds box to the full WebView size with centre crop.
     * Posting lets the current layout place the cover at the start box first, so
     * beginDelayedTransition records that box and animates to the new one. Before Lollipop the
     * cover jumps to the final size.
     */
    public void runEnterAnim() {
        mIvCover.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ChangeImageTransform changeImageTransform = new ChangeImageTransform();
                    AutoTransition transition = new AutoTransition();
                    changeImageTransform.setDuration(TRANSITIONS_DURATION);
                    transition.setDuration(TRANSITIONS_DURATION);
                    TransitionSet transitionSet = new TransitionSet();
                    transitionSet.addTransition(transition);
                    transitionSet.addTransition(changeImageTransform);
                    TransitionManager.beginDelayedTransition(mTransitionsContainer, transitionSet);
                    mIvCover.setLayoutParams(frameParam);
                    mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    mIvCover.setLayoutParams(frameParam);
                    mIvCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
    }


    /**
     * Extends the user agent and starts sensors only when the page bridge callback is set;
     * otherwise the base settings stay unchanged.
     */
    @Override
    public void onSetUpWebView() {
        super.onSetUpWebView();
        WebSettings webSettings = mWebView.getSettings();
        if (InitSdk.sVrJsBridgeCallBack != null) {
            // Builds "<base UA> <SUPPORT_CACHE_EXTENSION> <REALSEE>(<memory>,<w>*<h>)"; note that
            // no space separates REALSEE from the device suffix.
            webSettings.setUserAgentString(InitSdk.sVrJsBridgeCallBack.getUserAgent(webSettings) + " " + SUPPORT_CACHE_EXTENSION + " " + REALSEE + getExtendDeviceInfor());
            InitSdk.sVrJsBridgeCallBack.initSensors(mWebView);
        }
        // Lets media start without a user tap, as the script injected by /playVideo needs.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * Formats "(memory,width*height)" from the memory and screen helpers, for example
     * "(3800,1080*2340)".
     */
    private String getExtendDeviceInfor() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("(");
        stringBuffer.append(MemoryUtils.getSystemTotalMemorySize(getActivity())).append(",");
        stringBuffer.append(Tools.screenWidth(getActivity())).append("*").append(Tools.screenHeight(getActivity()));
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed after the base view teardown, and the bridge callbacks are told
        // that the view is gone.
        mWebView.destroy();
        if (InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onDestroyView();
        }
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
            InitSdk.sVrAdvancedExplainBridgeCallback.onDestroyView();
        }
        if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
            InitSdk.sVrSimpleExplainBridgeCallback.onDestroyView();
        }
        if (InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onDestroyView();
        }

        if (InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onDestroyView();
        }
        IMHelper.uploadJsBridgeDig("ondestory", "", "", "");

    }

    /**
     * Hands links with the three listed prefixes to an external app through ACTION_VIEW and
     * returns true so the WebView does not load them, even when no app handles them. All other
     * URLs return false and load in the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("weixin")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!mIsFirstInit) {
            String loadingType = Uri.parse(url).getQueryParameter("loadingType");
            if (TextUtils.equals(loadingType, "2")) {
                showLoadingAnimProgress(loadingType);
            }
        }
    }

    /**
     * Builds the loading dialog once, sized to the WebView, and shows it from progress 0. Its back
     * key hides and drops the dialog and steps back in WebView history, which cancels the
     * navigation from the user's view.
     */
    private void showLoadingAnimProgress(String loadingType) {
        if (mLoadingDialogWithAnim == null) {
            mLoadingDialogWithAnim = new LoadingDialogWithAnim.Builder(getActivity()).setOnBackKeyPressedListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mLoadingDialogWithAnim.isShowing()) {
                        mLoadingDialogWithAnim.hide();
                        mLoadingDialogWithAnim.dismiss();
                        mLoadingDialogWithAnim = null;

                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                    }
                }
            }).build();
            getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = mLoadingDialogWithAnim.getWindow().getAttributes();
            lp.height = mScreenHeight;
            lp.width = mScreenWidth;
            mLoadingDialogWithAnim.getWindow().setAttributes(lp);
        }

        mLoadingDialogWithAnim.setProgress(0);
        mLoadingDialogWithAnim.show();
    }

    /**
     * Progress from /loadProgress reaches the dialog only while it is showing.
     */
    private void updateLoadingAnimProgress(float progress) {
        if (mLoadingDialogWithAnim != null && mLoadingDialogWithAnim.isShowing()) {
            mLoadingDialogWithAnim.setProgress(progress);
        }
    }

    /**
     * The dialog is set to null after dismissal, so the next showLoadingAnimProgress builds a
     * fresh one.
     */
    private void hideLoadingAnim() {
        if (mLoadingDialogWithAnim != null && mLoadingDialogWithAnim.isShowing()) {
            mLoadingDialogWithAnim.hide();
            mLoadingDialogWithAnim.dismiss();
            mLoadingDialogWithAnim = null;
        }
    }

    /**
     * On failure the loading overlay is closed first so the error screen is visible. The error
     * shown depends on whether a network is connected, and retry reloads the page.
     */
    @Override
    public void onPageFinished(WebView view, String url, boolean success) {
        super.onPageFinished(view, url, success);

        if (!success) {
            closeLoadingView();
            if (NetworkUtil.isConnected(getContext())) {
                mProgressLayout.showFailed();
            } else {
                mProgressLayout.showNetError();
            }
            mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });
        }
    }

    /**
     * Opens a chooser for any MIME type. It is started from the hosting activity, so the result is
     * delivered with FILE_CHOOSER_RESULT_CODE to the activity's onActivityResult.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        getActivity().startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Only reports a render process crash to the remote logger; no recovery is done here.
     */
    @Override
    public WebviewErrorMonitor initMonitor() {
        return new WebviewErrorMonitor() {
            @Override
            public void renderProcessGoneReport(WebView view, RenderProcessGoneDetail detail) {

                LoggerToHaiShen.upload("onRenderProcessGone", "VrWebviewActivity","onRenderProcessGone","");
            }
        };

    }

    @Override
    public WebViewClient initWebViewClient() {
        // Most overrides just defer to the base client. Both forms of shouldOverrideUrlLoading
        // route to the fragment's method, and requests are served from the cache interceptor while
        // InitSdk.sUseCache is on.
        return new BaseWebViewFragment.MyWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return VrWebviewFragment.this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return VrWebviewFragment.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // Times the interception in milliseconds and logs it with the URL, so slow cache
                // lookups can be seen in the cache log.
                Date start = new Date(System.currentTimeMillis());
                WebResourceResponse response = InitSdk.sUseCache ?
                        WebViewCacheInterceptorInst.getInstance().interceptRequest(request)
                        : super.shouldInterceptRequest(view, request);

                Date end = new Date(System.currentTimeMillis());

                CacheWebViewLog.d(String.format("shouldInterceptRequest costTime:%d  url: %s", end.getTime() - start.getTime(), request.getUrl()));

                return response;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // The older string form follows the same cache switch but is not timed.
                return InitSdk.sUseCache
                        ? WebViewCacheInterceptorInst.getInstance().interceptRequest(url)
                        : super.shouldInterceptRequest(view, url);
            }
        };
    }

    @Override
    public WebChromeClient initWebChromeClient() {

        // The inflated loading layout is passed to VideoEnabledWebChromeClient as its non-video
        // view alongside the WebView.
        View nonVideoLayout = LayoutInflater.from(getContext()).inflate(R.layout.cl_progresslayout_loading, null);
        mWebChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, mWebView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Page progress drives the base class's progress bar only; the VR loaders are
                // moved by /loadProgress instead.
                mProgressBar.setProgress(newProgress);
            }

            // The openFileChooser forms are hidden WebChromeClient methods that older WebViews
            // find by name, so they carry no @Override; each stores the callback and opens the
            // chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true promises that uploadMessageAboveL will be answered, which
                // onActivityResult does even on cancel.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

        };


        // Entering video fullscreen forces landscape, hides the status bar, keeps the screen on
        // and dims the system bars; leaving restores portrait and clears those flags.
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                Activity activity = getActivity();
                if (fullscreen) {
                    //强制为横屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    //全屏
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    //强制为竖屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //取消全屏
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        //noinspection all
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });


        return mWebChromeClient;
    }

    /**
     * Requests the permissions through LjPermissionUtil and reports the outcome through
     * doTrueProcess. It does nothing when the activity is gone or finishing, or when the list is
     * null or empty, so in those cases no callback gets a result.
     */
    @Override
    public void doReqPermissions(final String[] permissions, final
    int requestCode) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || permissions == null || permissions.length == 0) {
            return;
        }

        LjPermissionUtil.with(activity)
                .requestPermissions(permissions)
                .onCallBack(new LjPermissionUtil.PermissionListener() {
                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, List<String>
                            deniedPermissions) {
                        boolean isNeverAsk = false;
                        if (deniedPermissions != null && deniedPermissions.size() > 0) {
                            // "Never ask again" is checked only for the first denied permission,
                            // and that one value is reported for the whole request.
                            isNeverAsk = LjPermissionUtil.isNeverAsk(getActivity(), deniedPermissions.get(0));
                        }
                        doTrueProcess(requestCode, permissions, grantedPermissions, isNeverAsk);
                    }
                }).begin();
    }

    /**
     * Shows a non-cancelable dialog, so one button must be pressed. The positive slot carries the
     * cancel label and calls the callback with 1; the negative slot opens app settings with
     * request code 100 and calls it with 0. The title and message are hidden when empty.
     */
    @Override
    public void showPermissionsDialog(String title, String msg, final VrRtcBridgeCallBack.PermissionDialogCallBack
            callback) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        boolean visible = !TextUtils.isEmpty(title);
        boolean contentVisible = !TextUtils.isEmpty(msg);
        builder.setTitle(title).setTitleVisibility(visible)
                .setMessage(msg).setMessageVisibility(contentVisible).setPositiveButton(getString
                (R.string.cl_permission_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.call(1);
                }
            }
        }).setNegativeButton(getString(R.string.cl_permission_set), new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LjPermissionUtil.openSettings(getActivity(), 100);
                dialog.dismiss();
                if (callback != null) {
                    callback.call(0);
                }
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Builds a grant array aligned with the requested permissions and sends it to every set
     * callback. For example, requested [CAMERA, RECORD_AUDIO] with granted [RECORD_AUDIO] gives
     * [DENIED, GRANTED]; a permission missing from the granted list counts as denied.
     */
    private void doTrueProcess(int requestCode, String[] permissions, List<String>
            grantedPermissions, boolean isNeverAsk) {
        int length = permissions.length;
        int[] grantResults = new int[length];
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            grantResults[i] = PackageManager.PERMISSION_DENIED;
            for (String grantedPer : grantedPermissions) {
                if (TextUtils.equals(permission, grantedPer)) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                    break;
                }
            }
        }

        if (InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onRequestPermissionsResult(requestCode, permissions,
                    grantResults, isNeverAsk);
        }
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
            InitSdk.sVrAdvancedExplainBridgeCallback.onRequestPermissionsResult(requestCode,
                    permissions, grantResults, isNeverAsk);
        }
        if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
            InitSdk.sVrSimpleExplainBridgeCallback.onRequestPermissionsResult(requestCode,
                    permissions, grantResults, isNeverAsk);
        }
        if(InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onRequestPermissionsResult(requestCode,
                    permissions, grantResults, isNeverAsk);
        }
        if (InitSdk.sVrCommonWithCallback != null) {
            InitSdk.sVrCommonWithCallback.onRequestPermissionsResult(requestCode,
                    permissions, grantResults, isNeverAsk);
        }
    }

    /**
     * Steps back in WebView history, or finishes the activity once history is empty.
     */
    private void doGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Parses the value as an ActivityInfo orientation constant such as 1 for portrait. The flag is
     * raised only around the call, and a non-numeric value is logged and ignored.
     */
    private void setOriention(String oriention) {
        Activity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(oriention)) {
            try {
                int oriType = Integer.parseInt(oriention);
                mFromFragmentOrientationSet = true;
                activity.setRequestedOrientation(oriType);
                mFromFragmentOrientationSet = false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mFromFragmentOrientationSet = false;
            }

        }
    }

    /**
     * True only while setOriention's setRequestedOrientation call is running.
     */
    public boolean canRoute() {
        return mFromFragmentOrientationSet;
    }

    /**
     * Dispatches a page command URL. Under the accepted scheme prefixes, host "common" runs the
     * switch below and then returns, and other known hosts are handled in turn. vrExplain and vrIM
     * return only when their callback is set; otherwise, like any unknown URL, they fall through
     * to the native callback and then to the page bridge callback, which is logged as unroutable.
     */
    private void doActionUrl(String url, VrJsBridgeCallBack vrJsBridgeCallBack) {
        Uri uri = Uri.parse(url);

        if (mWebView != null) {
            // Each command is reported with its path, the full URL and the current page URL before
            // dispatch.
            IMHelper.uploadJsBridgeDig(uri.getPath(), "", url, mWebView.getUrl());
        }

        if (uri.getScheme().startsWith("cydetec")
                || uri.getScheme().startsWith("prirevio")
                || InitSdk.hasUaPrefix(uri)) {
            if (TextUtils.equals("common", uri.getHost())) {
                String path = uri.getPath();
                switch (path) {
                    // Ends the cover or dialog loading; see closeLoadingView.
                    case "/closeLoading":
                        closeLoadingView();
                        break;
                    case "/goBack":
                        doGoBack();
                        break;
                    case "/setOrientation":
                        String orientationStr = uri.getQueryParameter("orientation");
                        setOriention(orientationStr);
                        break;
                    // keepLight defaults to 1, and parseInt(null) also throws
                    // NumberFormatException, so a missing or bad value keeps the screen on; only
                    // an explicit number other than 1, such as 0, clears the flag.
                    case "/keepScreenLight":
                        String keepLightParam = uri.getQueryParameter("keepLight");
                        int keepLight = 1;
                        try {
                            keepLight = Integer.parseInt(keepLightParam);
                        } catch (NumberFormatException e) {

                        }
                        setKeepLight(keepLight);
                        break;
                    case "/enableNativeCache":
                        // Missing "enable" gives false, and "false" or "0" give false. The switch
                        // is static, so it changes interception for every WebView until it is set
                        // again.
                        InitSdk.sUseCache = Boolean.valueOf(uri.getBooleanQueryParameter("enable", false));
                        break;
                    case "/clearNativeCache":
                        WebViewCacheInterceptorInst.getInstance().clearCache();
                        break;
                    case "/playVideo":
                        // Starts every audio element on the page through an injected script.
                        mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                        break;
                    case "/startWebview":
                        String urlStr = uri.getQueryParameter("htmlurlstring");
                        Context context = getContext();
                        // The page is opened by the host app through the bridge callback, and only
                        // with a non-empty URL and an attached context.
                        if (!TextUtils.isEmpty(urlStr) && context != null) {
                            vrJsBridgeCallBack.startWebView(context, urlStr);
                        }
                        break;
                    case "/startVrWebview":
                        String vrUrl = uri.getQueryParameter("htmlurlstring");
                        if (!TextUtils.isEmpty(vrUrl)) {
                            // Opens the URL in another instance of this VR screen.
                            VrWebviewActivity.startVrWebviewActivity(getActivity(), vrUrl);
                        }
                        break;
                    case "/loadProgress":
                        // A missing or non-numeric progress becomes 0. The bar moves only while
                        // the bar loader is visible, the circle redraws only when the value
                        // changes, and the dialog is updated too; progress=45 sets 45 on each
                        // visible one.
                        String progressStr = uri.getQueryParameter("progress");
                        Integer progress = 0;
                        try {
                            progress = Integer.valueOf(progressStr);
                        } catch (Exception e) {
                            progress = 0;
                        }
                        if (mLoadingView.getVisibility() == View.VISIBLE) {
                            mVrProgressBar.setProgress(progress);
                        }
                        if (mVrProgressBarCircle != null
                                && mVrProgressBarCircle.getVisibility() == View.VISIBLE
                                && mVrProgressBarCircle.getProgress() != progress) {
                            mVrProgressBarCircle.setProgress(progress);
                            mVrProgressBarCircle.invalidate();
                        }
                        updateLoadingAnimProgress(progress);
                        break;
                    case "/shock":
                        String times = uri.getQueryParameter("times");
                        Long milliseconds = 1000L;
                        try {
                            // "times" is in seconds and is turned into milliseconds; times=3
                            // vibrates for 3000 ms, and a missing value gives 1000 ms.
                            milliseconds = times != null ? Long.valueOf(times) * 1000 : 1000;
                        } catch (NumberFormatException e) {
                            // a time that is no whole number keeps the one second
                        }
                        Activity activity = getActivity();
                        if (activity != null) {
                            Vibrator vibrator = (Vibrator) activity.getSystemService
                                    (Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(milliseconds);
                        }
                        break;
                }
                // Any other path under "common" is dropped here and never reaches the fallback
                // callbacks.
                return;
            } else if (TextUtils.equals("phonenum", uri.getHost()) && TextUtils.equals("/customerservices", uri.getPath())) {
                String phoneNumber = uri.getQueryParameter("telephone");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                return;
            } else if (TextUtils.equals("LJVRCloseLoading", uri.getHost())) {
                closeLoadingView();
                return;
            } else if (TextUtils.equals("setLJClosePageCommand", uri.getHost())) {
                // The full command URL is stored as given and run later in onDestroy.
                String closeCommand = uri.getQueryParameter("command");
                if (TextUtils.isEmpty(closeCommand)) {
                    return;
                }
                uri = Uri.parse(closeCommand);
                if (mCloseCommands == null) {
                    mCloseCommands = new HashSet<>();
                }

                mCloseCommands.add(closeCommand);
                return;
            } else if (TextUtils.equals("LJVRBackButtonClickConfig", uri.getHost())) {
                // Parses the dialog texts from the closePageConfigText JSON (text,
                // negativeBtnText, positiveBtnText); bad JSON leaves the earlier config in place.
                // The config is kept even when digText is missing.
                String closePageConfigText = uri.getQueryParameter("closePageConfigText");
                if (TextUtils.isEmpty(closePageConfigText)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(closePageConfigText);
                    mClosePageConfigBean = new ClosePageConfigBean(jsonObject.optString("text"), jsonObject.optString("negativeBtnText"), jsonObject.optString("positiveBtnText"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String digText = uri.getQueryParameter("digText");
                if (TextUtils.isEmpty(digText)) {
                    return;
                }

                // digText holds "negative" and "positive" event JSON for the back dialog's
                // buttons; bad JSON keeps the earlier events.
                try {
                    JSONObject jsonObject = new JSONObject(digText);
                    mVrBackButtonClickDiglogDigEventBean = new VRBackButtonClickDiglogDigEventBean(VRDigEventBean.json2VRDigEventBean(jsonObject.optString("negative")), VRDigEventBean.json2VRDigEventBean(jsonObject.optString("positive")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                return;
            } else if (TextUtils.equals("vrExplain", uri.getHost())) {
                if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
                    InitSdk.sVrAdvancedExplainBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, null, this);
                    return;
                }
            } else if (TextUtils.equals("vrIM", uri.getHost())) {
                if (InitSdk.sVrIMBridgeCallback != null) {
                    InitSdk.sVrIMBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, null, this);
                    return;
                }
            }
        }

        // The native callback returns true when it handled the URL, which ends the dispatch.
        if (InitSdk.sVrNativeBridgeCallback != null && InitSdk.sVrNativeBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, null, this)) {
            return;
        }

        // Last resort: the host app's page callback gets the URL, and the miss is logged remotely.
        vrJsBridgeCallBack.doActionUrl(getContext(), url);
        LoggerToHaiShen.upload("canNotRouterByVr", "VrWebviewActivity",url,"");

    }




    /**
     * Only the value 1 sets FLAG_KEEP_SCREEN_ON; any other value clears it.
     */
    private void setKeepLight(int keplLight) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (keplLight == 1) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The first call removes every first-load overlay. The cover fades over 900 ms when an overlay
     * exists and is otherwise hidden at once, and images are released after it disappears; then
     * the flag is cleared, the page is shown and rotation follows the sensor. Later calls only
     * hide the loading dialog.
     */
    private void closeLoadingView() {

        if (mIsFirstInit) {
            mLoadingView.setVisibility(View.GONE);
            mWarnContainer.setVisibility(View.GONE);
            mIvLogoPrirevio.setVisibility(View.GONE);

            mCircleLoadingView.setVisibility(View.GONE);
            mIvLogoPrirevioCircle.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCoverUrlExt)) {
                AnimationUtil.setHideAnimation(getActivity(), mIvCover, 900, new AnimationUtil.Back() {
                    @Override
                    public void onAnimationEnd() {
                        removeImageCache();
                    }
                });
            } else {
                mIvCover.setVisibility(View.GONE);
                removeImageCache();
            }

            mIsFirstInit = false;
            mWebViewContainer.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // Orientation is left to the sensor once the cover is gone, so the page can rotate
                // with the device.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            hideLoadingAnim();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
            InitSdk.sVrAdvancedExplainBridgeCallback.onStart();
        }
        if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
            InitSdk.sVrSimpleExplainBridgeCallback.onStart();
        }
        if (InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onStart();
        }
        if(InitSdk.sVrCommonWithCallback != null){
            InitSdk.sVrCommonWithCallback.onStart();
        }

        // This listener only logs the WebView's measured size once per start; it removes itself on
        // the first layout.
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWebView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int measuredWidth = mWebView.getMeasuredWidth();
                int measuredHeight = mWebView.getMeasuredHeight();
                Logger.e("OnGlobalLayoutListener w: %d, h: %d", measuredWidth, measuredHeight);
            }
        });

        IMHelper.uploadJsBridgeDig("onstart", "", "", "");

    }

    @Override
    public void onStop() {
        super.onStop();
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
            InitSdk.sVrAdvancedExplainBridgeCallback.onStop();
        }
        if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
            InitSdk.sVrSimpleExplainBridgeCallback.onStop();
        }
        if (InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onStop();
        }
        if(InitSdk.sVrCommonWithCallback != null) {
            InitSdk.sVrCommonWithCallback.onStop();
        }

        IMHelper.uploadJsBridgeDig("onstop", "", "", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onStart and onStop, pause and resume also reach the native bridge callback.
        if (InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onPause();
        }
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
            InitSdk.sVrAdvancedExplainBridgeCallback.onPause();
        }
        if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
            InitSdk.sVrSimpleExplainBridgeCallback.onPause();
        }
        if (InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onPause();
        }
        if(InitSdk.sVrCommonWithCallback != null) {
            InitSdk.sVrCommonWithCallback.onPause();
        }
        IMHelper.uploadJsBridgeDig("onpause", "", "", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onResume();
        }
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
            InitSdk.sVrAdvancedExplainBridgeCallback.onResume();
        }
        if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
            InitSdk.sVrSimpleExplainBridgeCallback.onResume();
        }
        if (InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onResume();
        }

        if(InitSdk.sVrCommonWithCallback != null) {
            InitSdk.sVrCommonWithCallback.onResume();
        }

        IMHelper.uploadJsBridgeDig("onresume", "", "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared so canRoute reports false once the fragment is gone.
        mFromFragmentOrientationSet = false;

        // mIvCover is null when no view was ever created, and removeImageCache would then fail.
        if (mIvCover != null) {
            removeImageCache();
        }

        // Stored close commands run through the normal dispatcher as the page goes away. A
        // NullPointerException during them is swallowed so the destroy callbacks below still run,
        // and the set is cleared so they run only once.
        try {
            if (mCloseCommands != null && mCloseCommands.size() > 0) {
                for (String command : mCloseCommands) {
                    doActionUrl(command, InitSdk.sVrJsBridgeCallBack);
                }
                mCloseCommands.clear();
            }
        } catch (NullPointerException e) {

        }
        if (InitSdk.sVrNativeBridgeCallback != null) {
            InitSdk.sVrNativeBridgeCallback.onDestory(getActivity());
        }
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
            InitSdk.sVrAdvancedExplainBridgeCallback.onDestory(getActivity());
        }
        if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
            InitSdk.sVrSimpleExplainBridgeCallback.onDestory(getActivity());
        }
        if (InitSdk.sVrIMBridgeCallback != null) {
            InitSdk.sVrIMBridgeCallback.onDestory(getActivity());
        }
        if (InitSdk.sVrCommonWithCallback != null) {
            InitSdk.sVrCommonWithCallback.onDestory(getActivity());
        }
        IMHelper.uploadJsBridgeDig("ondestory", "", "", "");
    }

    /**
     * Answers the onShowFileChooser callback. Multiple picks come from ClipData, but a single data
     * string, when present, replaces that list. On cancel or no data it passes null, which the
     * WebView needs before it will open another chooser, and then drops the callback.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE
                || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * Chooser results go to the pending WebView callback, and the newer callback takes precedence.
     * Any other request code is forwarded to every set bridge callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Both callbacks null means the chooser was not opened by this page, so the result is
            // ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Computed for the older callback only: a single Uri, or null when canceled or without
            // data.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null){
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            if(InitSdk.sVrNativeBridgeCallback != null){
                InitSdk.sVrNativeBridgeCallback.onActivityResult(requestCode, resultCode, intent);
            }
            if (InitSdk.sVrAdvancedExplainBridgeCallback != null) {
                InitSdk.sVrAdvancedExplainBridgeCallback.onActivityResult(requestCode, resultCode, intent);
            }
            if (InitSdk.sVrSimpleExplainBridgeCallback != null) {
                InitSdk.sVrSimpleExplainBridgeCallback.onActivityResult(requestCode, resultCode, intent);
            }
            if (InitSdk.sVrIMBridgeCallback != null) {
                InitSdk.sVrIMBridgeCallback.onActivityResult(requestCode, resultCode, intent);
            }

            if (InitSdk.sVrCommonWithCallback != null) {
                InitSdk.sVrCommonWithCallback.onActivityResult(requestCode, resultCode, intent);
            }

        }
    }


    /**
     * Returns true when the key is consumed. The explain callback sees keys first. Back then shows
     * the confirmation only when the page set all three texts; otherwise it returns false for
     * default handling. The positive button sends its event and finishes the activity, while the
     * negative button and the dialog's back key send the negative event and stay.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InitSdk.sVrAdvancedExplainBridgeCallback != null && InitSdk.sVrAdvancedExplainBridgeCallback.onKeyDown(mWebView, keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mClosePageConfigBean == null || TextUtils.isEmpty(mClosePageConfigBean.negativeBtnText) || TextUtils.isEmpty(mClosePageConfigBean.positiveBtnText) || TextUtils.isEmpty(mClosePageConfigBean.text)) {
                return false;
            }
            new ConfirmDialog.Builder(getActivity()).setMessage(mClosePageConfigBean.text).setMessageVisibility(true).setNegativeButton(mClosePageConfigBean.negativeBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doNegativeDigEvent();
                    dialog.dismiss();
                }
            }).setPositiveButton(mClosePageConfigBean.positiveBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mVrBackButtonClickDiglogDigEventBean != null && mVrBackButtonClickDiglogDigEventBean.positive != null && InitSdk.sVrJsBridgeCallBack != null) {
                        InitSdk.sVrJsBridgeCallBack.onDigEvent(mVrBackButtonClickDiglogDigEventBean.positive);
                    }
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).setOnBackKeyPressedListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doNegativeDigEvent();
                }
            }).create().show();
            return true;
        }
        return false;
    }

    /**
     * Sends the negative dig event only when the page gave one and the bridge callback is set.
     */
    private void doNegativeDigEvent() {

        if (mVrBackButtonClickDiglogDigEventBean != null && mVrBackButtonClickDiglogDigEventBean.negative != null && InitSdk.sVrJsBridgeCallBack != null) {
            InitSdk.sVrJsBridgeCallBack.onDigEvent(mVrBackButtonClickDiglogDigEventBean.negative);
        }
    }


    /**
     * Adapter from the base bridge interface to this fragment: page calls end in doActionUrl, the
     * share callback or activity finish, and the static data it serves also seeds mStaticData.
     */
    class JsBridgeCallBackImpl implements UsedJsBridgeCallBack {

        private VrJsBridgeCallBack mVrJsBridgeCallBack;

        public JsBridgeCallBackImpl(VrJsBridgeCallBack vrJsBridgeCallBack) {
            mVrJsBridgeCallBack = vrJsBridgeCallBack;
        }

        /**
         * Serialises the bridge's static data to JSON after adding the current network state and
         * the request headers from CommonService; returns an empty string when no callback is set.
         */
        @Override
        public String getStaticData() {
            if (mVrJsBridgeCallBack == null)
                return "";
            StaticDataHelper.StaticData staticData = StaticDataHelper.getStaticData(mVrJsBridgeCallBack.getStaticData());
            staticData.setNetwork(IntenetUtil.getNetworkState(VrWebviewFragment.this.getActivity()));
            CommonService.initRequestHeaders(staticData);
            Gson gson = new GsonBuilder().create();

            return gson.toJson(staticData);

        }


        @Override
        public void actionWithUrlInNative(String url) {
            doActionUrl(url, mVrJsBridgeCallBack);
        }

        /**
         * No right button bean is built for this screen.
         */
        @Override
        public BaseRightButtonBean createRightButtonBean(String buttonBeanParam) {
            return null;
        }


        @Override
        public void setShareConfigInNative(String configParam) {

        }

        /**
         * Shares through the page callback, using the application context when the fragment has
         * none; the share is skipped when no context is available.
         */
        @Override
        public void actionShareInNative(BaseShareEntity shareEntity) {
            Context context = VrWebviewFragment.this.getContext();
            if (context == null) {
                Activity activity = VrWebviewFragment.this.getActivity();
                if (activity != null) {
                    context = activity.getApplicationContext();
                }
            }
            if (context != null) {
                mVrJsBridgeCallBack.doShare(context, shareEntity);
            }
        }

        /**
         * Finishes the hosting activity; the URL argument is not used.
         */
        @Override
        public void closeWebInNative(String url) {
            Activity activity = VrWebviewFragment.this.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        /**
         * Like doActionUrl but with a callback parameter, and it only routes URLs under the
         * accepted scheme prefixes, in this order: vrExplain to the advanced callback, then the
         * simple callback if it accepts, then vrIM, then "common" with the common callback, and
         * finally the native callback. A URL that none of them takes, or one under another scheme,
         * is dropped without falling back to the page callback.
         */
        @Override
        public void callAndBackInNative(String url, String param) {
            Uri uri = Uri.parse(url);

            if (mWebView != null) {
                IMHelper.uploadJsBridgeDig(uri.getPath(), "", url, mWebView.getUrl());
            }

            if (uri.getScheme().startsWith("cydetec") || uri.getScheme().startsWith("prirevio") || InitSdk.hasUaPrefix(uri)) {
                if (TextUtils.equals("vrExplain", uri.getHost()) && InitSdk.sVrAdvancedExplainBridgeCallback != null) {
                    InitSdk.sVrAdvancedExplainBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, param, VrWebviewFragment.this);
                    return;
                }
                if (InitSdk.sVrSimpleExplainBridgeCallback != null && InitSdk.sVrSimpleExplainBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, param, VrWebviewFragment.this)) {
                    return;
                }
                if (TextUtils.equals("vrIM", uri.getHost()) && InitSdk.sVrIMBridgeCallback != null) {
                    InitSdk.sVrIMBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, param, VrWebviewFragment.this);
                    return;
                }
                if (TextUtils.equals("common", uri.getHost()) && InitSdk.sVrCommonWithCallback != null) {
                    InitSdk.sVrCommonWithCallback.doRtcActionUrl(getActivity(), mWebView, url, param, VrWebviewFragment.this);
                    return;
                }
                if (InitSdk.sVrNativeBridgeCallback != null) {
                    InitSdk.sVrNativeBridgeCallback.doRtcActionUrl(getActivity(), mWebView, url, param, VrWebviewFragment.this);
                }

            }
        }
    }
}
