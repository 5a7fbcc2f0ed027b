/*
 * Routes app-scheme links and web links sent from H5 pages to native screens, router calls and
 * page callbacks. routeScheme splits a link into a target and a parameter map, optionally waits
 * for a login step, then dispatchScheme compares the target against the constants below in order
 * and runs the first branch that matches; targets that match nothing go to the generic router
 * navigation. Pages that are still open register their WebView in a shared static list, so
 * callH5Method can reach every open page. Results flow back to pages only through JavaScript that
 * is first checked to exist and then evaluated or loaded. The remaining static methods take a JSON
 * string of parameters, read it into a string map and act on toasts, cache, sharing, location,
 * video and OCR.
 */
package com.ke.libcore.support.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belbetra.facesdk.FaceSdk;
import com.belbetra.facesdk.ResultListener;
import com.belbetra.facesdk.model.FaceSdkCommonModel;
import com.belbetra.facesdk.ocr.OcrSdkCommonModel;
import com.google.gson.reflect.TypeToken;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.core.store.jinggong.JingGongPrefs;
import com.ke.libcore.core.store.redis.provider.CacheProvider;
import com.ke.libcore.core.util.AppInfo;
import com.ke.libcore.core.util.Base64Util;
import com.ke.libcore.core.util.ConvertUtils;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.NetworkUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.core.util.UrlUtils;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.support.audiorecord.AudioPlayer;
import com.ke.libcore.support.audiorecord.AudioRecordDialogFragment;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.browser.listener.BrowserListenerRegistry;
import com.ke.libcore.support.bridge.JsBridge;
import com.ke.libcore.support.event.EventBusHelper;
import com.ke.libcore.support.event.WebNotificationEvent;
import com.ke.libcore.support.event.StatusInfo;
import com.ke.libcore.support.file.FileDownloader;
import com.ke.libcore.support.imagepicker.ImagePicker2;
import com.ke.libcore.support.location.LocationManager2;
import com.ke.libcore.support.map.MapLauncher;
import com.ke.libcore.support.report.ErrorReporter;
import com.ke.libcore.support.update.UpdateChecker;
import com.ke.libcore.support.net.bean.bkjf.OcrBankCardResultBean;
import com.ke.libcore.support.net.bean.bkjf.OcrIDCardResultBean;
import com.ke.libcore.support.net.bean.browser.StaticDataBean;
import com.ke.libcore.support.net.bean.flutter.LocationInfoBean;
import com.ke.libcore.support.net.bean.share.BaseShareEntity;
import com.ke.libcore.support.net.bean.share.ShareBean;
import com.ke.libcore.support.net.bean.share.ShareInfo;
import com.ke.libcore.support.share.ShareDialog;
import com.ke.libcore.support.share.ShareImageDialog;
import com.ke.libcore.support.share.ShareType;
import com.ke.libcore.support.share.WeChatShareHelper;
import com.ke.libcore.support.share.WebShareListener;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.callback.SessionLifeCallback;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.vr.webview.VrWebviewActivity;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * 路由协议关系列表
 */
public class SchemeRouter {
    //协议管理器操作
    public static final String METHOD  = RouteUrls.SCHEME_FULL + "method";
    /**
     * Target that dispatchScheme passes on to the router unchanged, with the whole parameter map
     * serialized to JSON as "params".
     */
    public static final String METHOD_MANAGER_OPERATION = METHOD + "/manageroperation";
    /**
     * Opens the VR web page through startVrWebview; the parameters must carry "htmlurlstring" or
     * nothing starts.
     */
    public static final String START_VR_WEBVIEW = RouteUrls.SCHEME_FULL + "common/startvrwebview";
    /**
     * 方法名是：h5/share/menu
     * 回调方法名：无
     */

    public static final String H5_SHARE_MENU = RouteUrls.SCHEME_FULL + "h5/share/menu";
    /**
     * Declared next to H5_SHARE_MENU, but dispatchScheme has no branch for it, so a link to it
     * reaches the generic navigateTo fallback.
     */
    public static final String SHARE_MENU = RouteUrls.SCHEME_FULL + "share/menu";
    /**
     * 方法名：closewebview
     * 说明：关闭当前H5页面，有callback时先回调H5
     */
    public static final String CLOSE_WEBVIEW = RouteUrls.SCHEME_FULL + "closewebview";
    /**
     * 方法名：im/action/sendhousetype
     *
     * 说明：H5打开“发送户型图到IM”Native界面
     */
    public static final String SEND_HOUSE_TYPE_ACTION = RouteUrls.SCHEME_FULL + "im/action/sendhousetype";

    /**
     * 方法名：im/action/senddemandcard
     *
     * 说明：H5打开“发送需求卡片到IM”Native界面
     */
    public static final String SEND_DEMAND_CARD_ACTION = RouteUrls.SCHEME_FULL + "im/action/senddemandcard";

    /**
     * 方法名：im/action/sendfavorites
     *
     * 说明：H5打开“发送收藏到IM”Native界面
     */
    public static final String SEND_FAVORITES_ACTION = RouteUrls.SCHEME_FULL + "im/action/sendfavorites";

    /**
     * 方法名：im/send/houseType
     *
     * 说明：目前只打印日志
     */
    public static final String SEND_HOUSE_TYPE_IM = RouteUrls.SCHEME_FULL + "im/send/houseType";

    /**
     * 方法名：im/send/demandcard
     *
     * 说明：发送需求卡片到IM
     */
    public static final String SEND_DEMAND_CARD_IM = RouteUrls.SCHEME_FULL + "im/send/demandcard";

    /**
     * 方法名：im/send/favorites
     *
     * 说明：发送收藏到IM
     */
    public static final String SEND_FAVORITES_IM = RouteUrls.SCHEME_FULL + "im/send/favorites";

    /**
     * 方法名：im/send/favorites/multi
     *
     * 说明：发送多个收藏到IM
     */
    public static final String SEND_FAVORITES_MULTI_IM = RouteUrls.SCHEME_FULL + "im/send/favorites/multi";

    /**
     * H5发通知到其他H5界面：
     * 方法名：postnotification
     */
    public static final String POST_NOTIFICATION = RouteUrls.SCHEME_FULL + "postnotification";

    /**
     * h5中打开新flutter页面：
     * 方法名：openflutter
     * 回调方法：无
     */
    public static final String OPEN_FLUTTER = RouteUrls.SCHEME_FULL + "openflutter";
    /**
     * 打开原生页面：
     * 方法名：opennativepage
     * 回调方法：无
     * 说明：h5中打开新的native页面
     */
    public static final String OPEN_NATIVE_PAGE = RouteUrls.SCHEME_FULL + "opennativepage";

    /**
     * H5沉浸式传递滚动偏移offsetY
     */
    public static final String DECORATE_SCROLL_OFFSET = RouteUrls.SCHEME_FULL + "decorate" +
            "/getscrolloffset";

    /**
     * OCR银行卡识别
     */
    public static final String OCR_BANKCARD = METHOD + "/ocr/bankcard";

    /**
     * OCR身份证识别
     */
    public static final String OCR_IDCARD = METHOD + "/ocr/idcard";

    /**
     * 纯PDF分享微信
     */
    public static final String SHARE_PDF2WECHAT = METHOD + "/share/pdf2wechat";


    //播放声音
    public static final String AUDIO_PLAY   = RouteUrls.SCHEME_FULL + "audioplay";
    /**
     * AUDIO_STOP needs no parameters; AUDIO_RECORD reads "url", "duration" and "callback" and only
     * acts if the page defines the callback.
     */
    public static final String AUDIO_STOP   = RouteUrls.SCHEME_FULL + "audiostop";
    public static final String AUDIO_RECORD = RouteUrls.SCHEME_FULL + "audiorecord";
    //打开图片选择器
    public static final String PHOTO_SELECT = RouteUrls.SCHEME_FULL + "photo/select";

    //搜索结果页面
    public static final String SEARCH_RESULT = RouteUrls.SCHEME_FULL + "search/result";

    // 发送案例card
    public static final String CASE_ACTION = RouteUrls.SCHEME_FULL + "im/action/case";

    /**
     * Reads the number from the "phone" parameter and hands it to DeviceUtils.callPhone.
     */
    public static final String CALL_PHONE = RouteUrls.SCHEME_FULL + "callphone";

    /**
     * Needs a non-empty "text" parameter; an optional "tipStr" is shown as a toast before that
     * check.
     */
    public static final String COPY_TO_CLIPBOARD = RouteUrls.SCHEME_FULL + "copytoclipboard";

    /**
     * Needs both "userId" and "remark"; if either is empty the link is still reported as handled,
     * but nothing is changed.
     */
    public static final String MODIFY_USER_REMARK = RouteUrls.SCHEME_FULL + "modify/user/remark";

    /**
     * Matched with contains rather than equals, so any target that holds this string opens the map
     * chooser.
     */
    public static final String CALL_THIRD_PART_MAP = RouteUrls.SCHEME_FULL + "callthirdpartmap";

    /**
     * Registry of open pages shared by all static methods; a copy-on-write list lets callH5Method
     * iterate a snapshot while pages add or remove themselves, without
     * ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<WebView> webViews = new CopyOnWriteArrayList<>();

    /** Web pages add their WebView while it lives, so callH5Method reaches the pages still open. */
    public static void addWebView(WebView webView) {
        // Null is ignored and addIfAbsent keeps one entry per WebView, so a page that registers
        // twice still gets a callback only once.
        if (webView != null) {
            webViews.addIfAbsent(webView);
        }
    }

    /**
     * Pages must call this when they go away, otherwise the list keeps the WebView and
     * callH5Method still evaluates script in it; removing one that is absent does nothing.
     */
    public static void removeWebView(WebView webView) {
        webViews.remove(webView);
    }

    /**
     * Accepts only plain or dotted identifiers: "onDone" and "app.onDone" match, while "onDone()",
     * "a b" and "1x" do not. Both checkJsMethodExists and callJsCallback build script from the
     * name, so this pattern decides what text can reach the page.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * A null name fails the check instead of reaching the matcher.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    /**
     * Shortcut for routing a link that has no screenshot image and no source WebView, as used by
     * OPEN_NATIVE_PAGE.
     */
    public static boolean openScheme(Context context, String scheme) {
        return routeScheme(context, scheme, null, null);
    }

    /**
     * Returns true when the link was consumed; a link that needs login returns true at once,
     * before the target has actually run.
     */
    public static boolean routeScheme(final Context context, final String scheme, final String
            imgBase64, final
    WebView webView) {
        LogUtils.error("ExportRouteMethod", "【当前传给native的协议是】：" + scheme);
        // An empty link or missing context is refused before any parsing.
        if (TextUtils.isEmpty(scheme) || context == null) {
            return false;
        }
        final String target;
        final Map<String, String> params;
        if (scheme.startsWith("http") || scheme.startsWith("https")) {
            //URL -> Router
            target = RouteUrls.WEB_BROWSER;
            params = new HashMap<>();
            params.put("url", scheme);
        } else {
            // For app links the base part before the query becomes the target and the query
            // becomes the parameter map.
            target = UrlUtils.getBaseUrl(scheme);
            params = UrlUtils.parseParams(scheme);
        }

        // needLogin="true" runs the login method first and dispatches only from its callback, so
        // the real target runs later or not at all, depending on when that callback fires.
        String needLogin = params.get("needLogin");
        if (TextUtils.equals("true", needLogin)) {
            // target, params, scheme and the other arguments are final so the anonymous callback
            // can use them after routeScheme has returned.
            Router.create("beikejinggong://method/needlogin").with("callback", new IRouterCallback() {
                @Override
                public void callback(String result) {
                    dispatchScheme(target, scheme, params, context, imgBase64, webView);
                }
            }).call();
            return true;
        } else {
            // Without needLogin, the boolean from dispatchScheme is passed straight back to the
            // caller.
            return dispatchScheme(target, scheme, params, context, imgBase64, webView);
        }
    }

    /**
     * @return 是否消耗成功
     */
    private static boolean dispatchScheme(String target, final String scheme, Map<String, String> params,
                                          Context context, String imgBase64,
                                          WebView webView) {
        // Links that carry the static VR prefix are rewritten to the normal app prefix, so both
        // forms reach the same branches below.
        if (target.startsWith(AppConfig.getStaticVr())) {
            target = target.replace(AppConfig.getStaticVr(), RouteUrls.SCHEME_FULL);
        }
        // Only app-scheme targets are routed; anything else falls to the final else branch and
        // returns false.
        if (target.startsWith(RouteUrls.SCHEME_FULL)) {
            // Branch order matters: the first test that matches wins, so the contains-based tests
            // further down only see targets that none of the exact tests above them claimed.
            if(TextUtils.equals(target, H5_SHARE_MENU)) {//老版本的分享方法
                shareH5(context,JsonUtils.toJson(params));
                return true;
            } else if(TextUtils.equals(target,CLOSE_WEBVIEW)) {//还是走老版本
                // The callback is sent to every registered page through callH5Method. The
                // existence check runs asynchronously, so finish() below does not wait for the
                // page to answer.
                String methodName = params.get("callback");
                if (!TextUtils.isEmpty(methodName)) {
                    callH5Method(methodName);
                }
                // Assumes the link came from an EngineBaseActivity; any other context type fails
                // this cast with ClassCastException.
                EngineBaseActivity engineBaseActivity = (EngineBaseActivity) context;
                engineBaseActivity.finish();
                return true;
            } else if(TextUtils.equals(target,START_VR_WEBVIEW)) {
                startVrWebview(context,JsonUtils.toJson(params));
                return true;
            } else if (TextUtils.equals(target,SEND_HOUSE_TYPE_ACTION)){//设计课 发送户型图到IM
                Router.create("beikejinggong://method/sendhousetype")
                        .with("context",context)
                        .with("params",JsonUtils.toJson(params))
                        .call();
                return true;
            }else if (TextUtils.equals(target,SEND_DEMAND_CARD_ACTION)){//设计课 发送需求卡片到IM
                Router.create("beikejinggong://method/senddemandcard")
                        .with("context",context)
                        .with("params",JsonUtils.toJson(params))
                        .with("image",imgBase64)
                        .call();
                return true;
            }else if (TextUtils.equals(target,SEND_FAVORITES_ACTION)){//设计课 发送收藏（资讯 小区 户型图）到IM
                Router.create("beikejinggong://method/sendfavorities")
                        .with("context",context)
                        .with("params",JsonUtils.toJson(params))
                        .call();
                return true;
            }else if (TextUtils.equals(target,SEND_HOUSE_TYPE_IM)){//设计课 截图IM消息
                LogUtils.error("ExportRouteMethod", "发送IM消息-户型图");
                return true;
            }else if (TextUtils.equals(target,SEND_DEMAND_CARD_IM)){//设计课 截图IMG发送到IM
                Router.create("beikejinggong://method/htmlsenddemandcard")
                        .with("context",context)
                        .with("params",JsonUtils.toJson(params))
                        .call();
                return true;
            }else if (TextUtils.equals(target,SEND_FAVORITES_IM)){//设计课 发送收藏（资讯 小区 户型图）到IM
                Router.create("beikejinggong://method/htmlsendfavorities")
                        .with("context",context)
                        .with("params",JsonUtils.toJson(params))
                        .call();
                return true;
            }else if (TextUtils.equals(target,SEND_FAVORITES_MULTI_IM)){//设计课 发送收藏（资讯 小区 户型图）到IM
                Router.create("beikejinggong://method/htmlsendfavoritiesmulti")
                        .with("context",context)
                        .with("params",JsonUtils.toJson(params))
                        .call();
                return true;
            } else if (TextUtils.equals(target, RouteUrls.XIAOQU_SEARCH) ||
                    TextUtils.equals(target, RouteUrls.DANGAN_ENTRY) ||
                    TextUtils.equals(target, RouteUrls.SITE_LOG) ||
                    TextUtils.equals(target, RouteUrls.DANGAN_LIST_TYPE_PIC) ||
                    TextUtils.equals(target, RouteUrls.FIND_DECORATION_STYLE) ||
                    TextUtils.equals(target, RouteUrls.INPUT_XIAOQU) ||
                    TextUtils.equals(target, RouteUrls.SMARTHOME_DETAIL_PAGE) ) {
                // These targets are Flutter pages; the whole original link is passed, rewritten by
                // replaceQuestionMark, rather than the parsed parameters.
                Router
                        .create(RouteUrls.FLUTTER_PAGE)
                        .with("flutter_url", UrlUtils.replaceQuestionMark(scheme))
                        .navigate(context);
                return true;
            } else if (TextUtils.equals(target,METHOD + "/selectedhousetype")){
                // Here only the single "params" value goes on, not the whole map as JSON as in the
                // neighbouring branches.
                Router.create("beikejinggong://method/selectedhousetype")
                        .with("context", context)
                        .with("params", params.get("params"))
                        .call();
                return true;
            } else if (TextUtils.equals(target, RouteUrls.CHAT_DETAIL)) {
                // Which chat route is used depends on the app flavor; the designer app also needs
                // a "userId". In all cases the link counts as consumed, even when neither route
                // runs.
                if(AppConfig.isJinggongApp()) {
                    Router.create("beikejinggong://method/gotochatdetail")
                            .with("context", context)
                            .with("params", JsonUtils.toJson(params))
                            .call();
                } else if(AppConfig.isDesignerApp() && !TextUtils.isEmpty(params.get("userId"))) {
                    Router.create("beikedesigner://method/gotochatdetail")
                            .with("context", context)
                            .with("userid",params.get("userId"))
                            .call();
                }
                return true;
            } else if(TextUtils.equals(target, RouteUrls.LOGIN)) {
                // The login method is called, and one second later the "callback" value is given
                // to the browser listeners as a changed URL. The delay is fixed and does not wait
                // for login to finish. new Handler() binds to the calling thread's Looper, so this
                // branch must run on a thread that has one.
                final String callback = params.get("callback");
                Router.create(RouteUrls.SCHEME_FULL + "method/onelogin").with("context", context).call();
                // The 1000 ms delay passes no matter whether login has finished by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(callback)) {
                            BrowserListenerRegistry.getInstance().onUrlChanged(callback);
                        }
                    }
                },1000);
                return true;
            } else if (TextUtils.equals(target, POST_NOTIFICATION)) {
				// The map is serialized back to JSON because postnotification takes a JSON string.
				postnotification(context,JsonUtils.toJson(params));
                return true;
            } else if (TextUtils.equals(target, OPEN_FLUTTER)) {
                String url = params.get("url");
                if (!TextUtils.isEmpty(url)) {
                    Router.create(RouteUrls.FLUTTER_PAGE)
                            .with("flutter_url", UrlUtils.replaceQuestionMark(url))
                            .navigate(context);
                }
                return true;
            } else if (TextUtils.equals(target, OPEN_NATIVE_PAGE)) {
                // Recurses through the full routing path with the "url" parameter, so that value
                // can be a web link or another app link. Its own result is ignored and true is
                // always returned.
                openScheme(context, params.get("url"));
                return true;
            } else if (TextUtils.equals(target, AUDIO_PLAY)) {
                final String url = params.get("url");
                // Empty or missing "url" is skipped, but the link still counts as handled.
                if (null != url && url.length() > 0) {
                    AudioPlayer.getInstance().playAudio(url);
                }
                return true;
            } else if (TextUtils.equals(target, AUDIO_STOP)) {
                AudioPlayer.getInstance().stopPlayAudio();
                return true;
            } else if (TextUtils.equals(target, AUDIO_RECORD)) {
                recordAudio(context,webView,params.get("url"),params.get("duration"),params.get("callback"));
                return true;
            } else if (TextUtils.equals(target, PHOTO_SELECT)) {
                ImagePicker2.getInstance().start(context,params);
                return true;
            } else if (TextUtils.equals(target, RouteUrls.PHOTO_BROWSER_TAG)) {
                // Only three keys are copied into the bundle; any other parameters of the link are
                // dropped for the photo browser.
                if(params != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", params.get("data"));
                    bundle.putString("index", params.get("index"));
                    bundle.putString("download_enable", params.get("download_enable"));

                    Router
                            .create(RouteUrls.PHOTO_BROWSER_TAG)
                            .with(bundle)
                            .navigate(context);
                }
                return true;
            } else if (TextUtils.equals(target, RouteUrls.PHOTO_ADD_TAG)) {
                //本地路由协议跳转
                if(params != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", params.get("data"));
                    bundle.putString("index", params.get("index"));
                    bundle.putString("callback", params.get("callback"));
                    Router.create(RouteUrls.PHOTO_ADD_TAG).
                            with(bundle)
                            .navigate(context);
                }
                return true;
            } else if (TextUtils.equals(target, RouteUrls.NATIVE_GENERAL)) {
                //Native 统一接口
                if(params != null) {
                    // The whole parameter map goes to JsBridge, which picks the actual action from
                    // it.
                    JsBridge.handle(context, params);
                }
                return true;
            } else if (TextUtils.equals(target, SEARCH_RESULT)) {
                //跳转到搜索结果页
                if(params != null) {
                    gotoSearchResult(context, params);
                }
                return true;
            }else if(TextUtils.equals(target,CASE_ACTION)){//发送案例card
                Router.create(RouteUrls.SCHEME_FULL + "method/senddesigncase")
                        .with("context",context)
                        .with("params",JsonUtils.toJson(params))
                        .call();
                return true;
            }else if(TextUtils.equals(target, RouteUrls.PHOTO_BROWSER_MULTIPLE)){//浏览多组图片
                if(params != null) {
                    Router
                            .create(RouteUrls.PHOTO_BROWSER_MULTIPLE)
                            .with("data", params.get("data"))
                            .with("titles", params.get("titles"))
                            .with("index", params.get("index"))
                            .with("download_enable", params.get("download_enable"))
                            .navigate(context);
                }
                return true;
            } else if (TextUtils.equals(target,CALL_PHONE)){
                callPhone(context, params.get("phone"));
                return true;
            } else if(TextUtils.equals(target,COPY_TO_CLIPBOARD)){
                // The tip toast appears even when "text" is empty and the branch then returns
                // false.
                if (!TextUtils.isEmpty(params.get("tipStr"))) {
                    ToastUtils.toast(params.get("tipStr"));
                }
                final String parameterStr = params.get("text");
                // This is one of the few app-scheme branches that report failure to the caller.
                if(TextUtils.isEmpty(parameterStr)) {
                    return false;
                }
                copyClipboard(parameterStr);
                return true;
            } else if (TextUtils.equals(target,MODIFY_USER_REMARK)){
                // Incomplete input is treated as handled, so the caller gets no sign that nothing
                // was updated.
                if (TextUtils.isEmpty(params.get("userId")) || TextUtils.isEmpty(params.get("remark"))) {
                    return true;
                }
                ChatUiSdk.updateUserRemark(params.get("userId"), params.get("remark"));
                return true;
            }else if(TextUtils.equals(target,RouteUrls.MY_CONTRACT)
            || target.contains(RouteUrls.FEEDBACK)
            || target.contains(RouteUrls.SCORE_RANK)){
                // MY_CONTRACT is matched exactly, but FEEDBACK and SCORE_RANK by substring, so
                // longer targets that contain those strings also open as Flutter pages with the
                // full link.
                Router
                        .create(RouteUrls.FLUTTER_PAGE)
                        .with("flutter_url", UrlUtils.replaceQuestionMark(scheme))
                        .navigate(context);
                return true;
            }else if (TextUtils.equals(target, DECORATE_SCROLL_OFFSET)) {
                try {
                    // A missing or non-numeric "offsetY" makes parseInt throw
                    // NumberFormatException; the catch reports it and returns false instead of
                    // crashing.
                    int offsetY = Integer.parseInt(params.get("offsetY"));
                    BrowserListenerRegistry.getInstance().onProgress(offsetY);
                } catch (Exception e) {
                    ErrorReporter.upload(ErrorReporter.exceptionType,
                            "jinggong/ExportRouteMethod", "H5沉浸式传递offsetY类型异常", JsonUtils.toJson(e.toString()));
                    e.printStackTrace();
                    return false;
                }
                return true;
            } else if(target.contains(CALL_THIRD_PART_MAP)){
                MapLauncher mapLauncher=new MapLauncher();
                mapLauncher.showMapChooser((Activity)context, params);
                return true;
            } else if (TextUtils.equals(target, OCR_BANKCARD)) {
                // Scanning runs asynchronously; true only means the scan was started, and the
                // result reaches the page later through its callback.
                ocrBankCard(context, webView, params);
                return true;
            } else if (TextUtils.equals(target, OCR_IDCARD)) {
                ocrIdCard(context, webView, params);
                return true;
            } else if (TextUtils.equals(target, "beikejinggong://method/updateconfig")) {
                if (params != null) {
                    upConfig(context, JsonUtils.toJson(params));
                }
                return true;
            } else if(TextUtils.equals(target,SHARE_PDF2WECHAT)) {
                sharePdf2Wechat(context, JsonUtils.toJson(params));
                return true;
            } else if (TextUtils.equals(target, METHOD_MANAGER_OPERATION)) {
                Router.create(METHOD_MANAGER_OPERATION)
                        .with("context", context)
                        .with("params", JsonUtils.toJson(params))
                        .call();
                return true;
            } else {
                // Unknown app targets go to the router as a bundle. If nothing handles them, the
                // user is offered an app update, on the view that this app version does not know
                // the link yet.
                boolean status = navigateTo(context, target, params);
                if(!status) {
                    showSchemeNotice(context);
                }
                return status;
            }
        } else {
            // A non-app link is refused; only debug builds show a toast that names it.
            if (LogUtils.isDebug()) {
                ToastUtils.toast("非法交互协议，请与客户端联系 " + scheme);
            }
            return false;
        }
    }

    /**
     * The instanceof test already excludes null; other context types get no notice.
     */
    private static void showSchemeNotice(Context context) {
        if(context != null && context instanceof Activity) {
            UpdateChecker updateChecker = new UpdateChecker();
            updateChecker.requestUpdate((Activity)context, UiUtils.getString(R.string.notice_upload_scheme));
        }
    }

    /**
     * Any Map<String, String> can be routed this way; params must not be null, since putAll is
     * called on it directly.
     */
    public static boolean navigateTo(Context context, String target, Map<String, String> params){
        // Copied into an Object-valued map because ConvertUtils.toBundle takes that type.
        Map<String, Object> route_params = new HashMap<>();
        route_params.putAll(params);
        Bundle bundle = ConvertUtils.toBundle(route_params);
        return Router.create(target).with(bundle).navigate(context);
    }

    /**
     * Every registered page is asked whether it defines the method, and only pages that answer
     * "true" run it. So one call may run in several pages, or in none.
     */
    public static void callH5Method(final String methodName) {
        if (null != webViews && webViews.size() > 0) {
            for (final WebView web_view : webViews) {
                if(!TextUtils.isEmpty(methodName) && web_view != null) {
                    // The call is made with no arguments, e.g. "onClose" becomes "onClose();"; for
                    // arguments use callJsCallback.
                    final String run_method = methodName + "();";
                    LogUtils.error("ExportRouteMethod", "【接收到H5回调方法】" + run_method);
                    // The check replies asynchronously, so the method runs later, on each page's
                    // own reply.
                    checkJsMethodExists(methodName, web_view, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if("true".equals(s)){
                                LogUtils.error("ExportRouteMethod", "有方法，我要执行了...");
                                evaluateJs(web_view,run_method, null);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 录音
     */
    public static void recordAudio(final Context context, final WebView webView, final String url,
                                   final String duration, final String callback) {
        // Without a callback name or a WebView nothing happens; the callback is only checked for
        // existence here, never called.
        if (!TextUtils.isEmpty(callback) && webView != null) {
            checkJsMethodExists(callback,webView,new ValueCallback<String>() {
                @Override public void onReceiveValue(String s) {
                    //有这个方法
                    if ("true".equals(s)) {
                        showAudioRecordDialog(context, url, duration);
                    }
                }
            });
        }
    }

    /**
     * 显示录音弹窗
     */
    public static void showAudioRecordDialog(Context context, String url, String duration) {
        // Requires an EngineBaseActivity context for its fragment manager. duration must be a
        // numeric string, since Long.parseLong throws NumberFormatException on null or on text
        // like "10s".
        EngineBaseActivity activity = (EngineBaseActivity) context;
        AudioRecordDialogFragment.newInstance(activity.getSupportFragmentManager(),
                activity, url, Long.parseLong(duration))
                                 .setListener(new AudioRecordDialogFragment.Callback2() {
                                     @Override public void onAudioChanged() {

                                     }
                                 });
    }

    /**
     * 跳转到搜索结果页面
     */
    public static void gotoSearchResult(Context context, Map<String, String> params) {
        // The keyword comes from the "search_word" parameter, not from a "keyword" key.
        if(params != null) {
            Router
                    .create("beikejinggong://method/gotosearchresult")
                    .with("context", context)
                    .with("keyword", params.get("search_word"))
                    .call();
        }
    }

    /**
     * Reports the result as the string "true" or "false" through p. A null view gives no reply at
     * all, so a caller waiting on p should not count on being called.
     */
    public static void checkJsMethodExists(final String method, final WebView view, ValueCallback<String> p) {
        if(view == null) {
            return;
        }
        // A name that is not a plain or dotted identifier is answered with "false" straight away
        // and never put into script.
        if (!isJsFunctionName(method)) {
            if (p != null) {
                p.onReceiveValue("false");
            }
            return;
        }

        try {
            // For method "app.onDone" the script returns typeof app.onDone == "function".
            // evaluateJavascript hands back the result as JSON text, so a real function yields the
            // string "true".
            String js = "function checkIsJsMethodExist() {" + "   return " + "typeof " + method + " != " + "\"undefined\" && typeof " + method + " == \"function\"};" + "checkIsJsMethodExist()";
            evaluateJs(view,js,p);
        } catch (Throwable e) {
            p.onReceiveValue("false");
        }
    }

    /**
     * Null views are skipped; the result, if any, comes back to p asynchronously.
     */
    public static void evaluateJs(WebView view, String js, ValueCallback<String> p) {
        if(view != null) {
            LogUtils.error("ExportRouteMethod", "当前收到回调JS方法是：" + js);
            // evaluateJavascript runs in the page's current document and does not load a new URL.
            view.evaluateJavascript(js,p);
        }
    }

    /**
     * Builds a call with every argument as a single-quoted string: callback "cb" with ["x","y"]
     * gives javascript:cb('x','y'), and an empty or null list gives javascript:cb(). The name must
     * pass isJsFunctionName or nothing is sent.
     */
    public static void callJsCallback(WebView web_view, String callback_js, List<String> parameter_list) {
        if(web_view == null || !isJsFunctionName(callback_js)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // A null element passes through escapeJsString as null, and StringBuilder appends it as
        // the text null, so the page receives the string 'null'.
        if (null != parameter_list && parameter_list.size() > 0) {
            sb.append("'");
            for (int i = 0; i < parameter_list.size(); i++) {
                sb.append(escapeJsString(parameter_list.get(i)));
                sb.append("'");
                if(i != parameter_list.size() -1)
                    sb.append(",'");
            }
        }
        // Arguments are already escaped, so quotes, backslashes and line breaks in the data cannot
        // end the string literal early.
        String js = "javascript:" + callback_js + "(" + sb.toString() + ")";
        LogUtils.error("ExportRouteMethod", "回调给H5的js为：" + js);
        // Unlike evaluateJs, this goes through loadUrl with a javascript: URL and returns no
        // result.
        web_view.loadUrl(js);
    }

    /** The value as it may stand inside a quoted string of a javascript: link. */
    public static String escapeJsString(String value) {
        // Null stays null; callJsCallback then appends it as the four letters null.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前公共数据
     */
    public static StaticDataBean getStaticData(Context context, boolean isVr) {
        // Gathers device, app, user and location data on each call, with no caching; the token and
        // user id are fetched through router calls each time.
        StaticDataBean staticData = new StaticDataBean();
        staticData.deviceId = DeviceUtil.getDeviceID(context);
        staticData.appVersion = DeviceUtils.getVersionName(context);
        staticData.appVersionCode = DeviceUtils.getVersionCode(context) + "";
        staticData.network = NetworkUtils.getNetworkState(context);
        // isVr picks which configured scheme prefix the page receives, which matches the VR prefix
        // that dispatchScheme rewrites.
        if (isVr) {
            staticData.scheme = AppConfig.getStaticVr();
        } else {
            staticData.scheme = AppConfig.getStaticFe();
        }
        staticData.sysModel = "android";
        staticData.sysVersion = "Android " + Build.VERSION.RELEASE;
        staticData.deviceBrand = Build.BRAND + " " + Build.MODEL;
        staticData.appName = AppInfo.getInstance().getAppName();
        // The router result is converted with String.valueOf, so whatever value the method returns
        // reaches the page as text.
        staticData.accessToken = String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/gettoken").call());
        staticData.userInfo.setUserId(String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/getucid").call()));
        if (AppConfig.isJinggongApp()) {
            staticData.userInfo.setPhoneNumber(String.valueOf(Router.create("beikejinggong://method/getphone").call()));
        }
        // Device ids are read from the application context rather than the context passed in.
        staticData.deviceInfo.ssid = SessionLifeCallback.SESSION_ID;
        staticData.deviceInfo.udid = DeviceUtil.getDeviceID(EngineApplication.getInstance());
        staticData.deviceInfo.uuid = DeviceUtil.getUUID(EngineApplication.getInstance());
        staticData.deviceInfo.duid = JingGongPrefs.getShuMengId();
        staticData.extraData.latitude = DeviceUtils.formatDouble(LocationManager2.getInstance().getLatitude());
        staticData.extraData.longitude = DeviceUtils.formatDouble(LocationManager2.getInstance().getLongitude());
        return staticData;
    }

    /**
     * 启动VRwebview
     */
    public static void startVrWebview(@Param(value = "context") Context context,
                                      @Param(value = "params") String params) {
        // params must be a JSON object of strings; when parsing yields null the method returns
        // quietly.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
            }.getType());
        if (paramMap == null) {
            return;
        }
        String httpUrl = paramMap.get("htmlurlstring");
        String coverUrl = paramMap.get("coverUrl");
        // Without "htmlurlstring" no page is opened and no error is reported.
        if (!TextUtils.isEmpty(httpUrl)) {
            Intent intent = new Intent(context, VrWebviewActivity.class);
            intent.putExtra("key_url", httpUrl);

            //传递封面也优化为 空则设默认封面，非空传作封面

            if (!TextUtils.isEmpty(coverUrl)) {
                // A given cover URL is passed on; otherwise the flag asks the VR page for its
                // default cover.
                intent.putExtra("cover_url", coverUrl);
            } else {
                intent.putExtra("show_default_cover", true);
            }

            // NEW_TASK lets the activity start from a non-Activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void shareH5(@Param(value = "context") Context context,
                           @Param(value = "params") String params) {
        // params is the parameter map serialized as JSON, so its keys must match the ShareInfo
        // fields.
        ShareInfo info = JsonUtils.fromJson(params, ShareInfo.class);
        if (info == null) {
            return;
        }
        BaseShareEntity shareEntity = new BaseShareEntity(info.title, info.webUrl,
                info.thumbUrl, info.description, "",
                info.appId, info.path);
        shareEntity.setText(info.text);
        // The shareType text is parsed into a number once for the entity and again for each test
        // below.
        shareEntity.setShareType(SafeParseUtil.parseInt(info.shareType));
        shareEntity.setMiniProgramType(info.miniProgramType);
        // shareType 3 offers only the single WECHAT target; 5 opens the image share dialog with
        // the extra data; any other value opens the default web share targets.
        if(SafeParseUtil.parseInt(info.shareType) ==3) {
            //只用微信分享
            ShareDialog shareDialog = new ShareDialog(context, new
                    ShareType[]{ShareType.WECHAT}, 1,
                    new WebShareListener(shareEntity));
            shareDialog.show();
        } else if(SafeParseUtil.parseInt(info.shareType) == 5) {
            // Only the image dialog path copies info.data into the entity.
            shareEntity.setData(info.data);
            ShareImageDialog shareImageDialog = new ShareImageDialog(context,
                    shareEntity);
            shareImageDialog.show();
        } else {
            // This default covers a missing or unparsable shareType as well as any value other
            // than 3 and 5.
            ShareDialog shareDialog = new ShareDialog(context, ShareType
                    .getDefaultWebShare(), new WebShareListener(shareEntity));
            shareDialog.show();
        }
    }

    public static void share(@Param(value = "context") Context context,
                   @Param(value = "params") String params) {
        // Nothing happens when the JSON does not parse; otherwise the helper does the sharing.
        ShareBean shareBean = JsonUtils.fromJson(params, ShareBean.class);
        if(shareBean == null) {
            return;
        }
        WeChatShareHelper.share(context, shareBean);
    }

    /**
     * 获取当前项目订单id
     */
    public static String getOrderId(@Param(value = "context") Context context) {
        // The context parameter is not used; the value comes from a router method and is turned
        // into text with String.valueOf.
        return String.valueOf(Router.create("beikejinggong://method/getcurrentprojectorderid").call());
    }

    /**
     * The scheme prefix of the running app flavor picks which app answers this request.
     */
    public static String getUserInfo(@Param(value = "context") Context context) {
        return String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/getuserinfojson").call());
    }

    /**
     * 获取本地公共数据
     */
    public static String getNativeStaticData (@Param(value = "context") Context context) {
        // Same data as getStaticData, always with the non-VR scheme, serialized as JSON.
        return JsonUtils.toJson(getStaticData(context,false));
    }

    /**
     * toast弹框
     */
    public static void toast(@Param(value = "context") Context context,
                             @Param(value = "params") String params) {
        // Like the other JSON-map methods below: unparsable input returns quietly, and a missing
        // "msg" key passes null on to the toast.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (paramMap == null)
            return;
        ToastUtils.toast(paramMap.get("msg"));
    }

    /**
     * toast弹框
     */
    public static void toastSuccess(@Param(value = "context") Context context,
                             @Param(value = "params") String params) {
        // Same parsing as toast, but shows the success style of toast.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (paramMap == null)
            return;
        ToastUtils.showSuccessToast(paramMap.get("msg"));
    }

    /**
     * toast弹框
     */
    public static void toastFail(@Param(value = "context") Context context,
                                    @Param(value = "params") String params) {
        // Same parsing as toast, but shows the failure style of toast.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (paramMap == null)
            return;
        ToastUtils.showFailToast(paramMap.get("msg"));
    }

    /**
     * 清除key对应的数据
     */
    public static void remove(@Param(value = "context") Context context,
                                 @Param(value = "params") String params) {
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        // Removal is skipped when parsing fails or no module cache exists.
        if (paramMap != null && CacheProvider.getModuleCache() != null) {
            CacheProvider.getModuleCache().remove(paramMap.get("key"));
        }
    }

    /**
     * 保存数据到磁盘
     */
    public static void putStr(@Param(value = "context") Context context,
                                     @Param(value = "params") String params) {
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (paramMap == null)
            return;
        // Unlike remove and getStrByDisk, this does not check getModuleCache() for null before
        // writing "key" and "value".
        CacheProvider.getModuleCache().putString(paramMap.get("key"), paramMap.get("value"));
    }

    /**
     * 获取磁盘中的值
     */
    public static String getStrByDisk(@Param(value = "context") Context context,
                               @Param(value = "params") String params) {
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        // Returns "" when the input does not parse or no cache exists; a missing key gives
        // whatever the cache returns for it.
        if (paramMap != null && CacheProvider.getModuleCache() != null) {
            return CacheProvider.getModuleCache().getString(paramMap.get("key"));
        }
        // Empty string rather than null, so callers can tell apart input that did not parse from a
        // stored value only by context.
        return "";
    }

    /**
     * 通知刷新我的房屋
     */
    public static void refreshMyHomeCurHouse(@Param(value = "context") Context context,
                                      @Param(value = "params") String params) {
        // Both parameters are unused; this only forwards a refresh request to the router.
        Router.create("beikejinggong://method/refreshmyhouse").call();
    }

    /**
     * 打印日志到终端
     */
    public static void callLog(@Param(value = "context") Context context,
                                         @Param(value = "params") String params) {
        // Writes the "msg" value to the error log channel, so it shows up even where lower log
        // levels are filtered.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (paramMap == null)
            return;
        LogUtils.error(paramMap.get("msg"));
    }

    /**
     * 发送消息通知更新配置
     */
    public static void upConfig(@Param(value = "context") Context context,
                               @Param(value = "params") String params) {
        // The sticky event carries the "source" value; unparsable input leaves source as "", and a
        // missing key makes it null.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        String source = "";
        if (paramMap != null) {
            source = paramMap.get("source");
        }
        // Sticky, so a subscriber that registers later still receives the latest config status;
        // the router call after it informs the update handler directly.
        EventBusHelper.postSticky(new StatusInfo(0, source));
        Router.create("beikejinggong://method/updateconfig")
                .with("source", source).call();
    }

    /**
     * 获取定位的经纬度和城市信息
     */
    public static String getLocationInfo(@Param(value = "context") Context context) {
        // A snapshot of the location manager's last known values; nothing here starts a new
        // location request.
        LocationInfoBean info = new LocationInfoBean();
        info.cityName = LocationManager2.getInstance().getCityName();
        info.cityCode = LocationManager2.getInstance().getCityId();
        info.latitude = LocationManager2.getInstance().getLatitude();
        info.longitude = LocationManager2.getInstance().getLongitude();
        return JsonUtils.toJson(info);
    }

    /**
     * Thin wrappers so these actions can be reached both from dispatchScheme and by direct call.
     */
    public static void callPhone(@Param(value = "context") Context context, @Param(value = "phone") String phoneNum) {
        DeviceUtils.callPhone(context, phoneNum);
    }

    public static void copyClipboard(@Param(value = "text") String text) {
        DeviceUtils.copyClipboard(text);
    }

    /**
     * 把消息发送给自己的H5和内部监听
     * params：{"name":"","message":"","callback":""}
     */
    public static void postnotification(@Param(value = "context")Context context,
                                        @Param(value = "params")String params){
        // Expects {"name","message","callback"}; unparsable input sends no event.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType(params, new
                TypeToken<HashMap<String, String>>() {
        }.getType());
        if(paramMap == null)
            return;
        String eventName = paramMap.get("name");
        String message = paramMap.get("message");
        final String callback = paramMap.get("callback");

        //把它发送到关注改时间的所有界面中;
        if (!TextUtils.isEmpty(callback)) {
            // The callback key is added only when non-empty, so listeners can tell a
            // reply-expecting notification by whether the key is present.
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("message", message);
            eventParams.put("name", eventName);
            eventParams.put("callback", callback);
            EventBusHelper.postSticky(new WebNotificationEvent(eventParams));
        } else {
            // Without a callback the event carries only name and message; both branches post
            // sticky so a page that subscribes later still sees the last notification.
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("message", message);
            eventParams.put("name", eventName);
            EventBusHelper.postSticky(new WebNotificationEvent(eventParams));
        }
    }

    /**
     * 登录之后打开page
     */
    public static void openPageWithLogin(Context context, String scheme) {
        // The login check and the later opening of the scheme are both left to the router method
        // this calls.
        Router.create("beikejinggong://method/openpagewithlogin")
                .with("context", context)
                .with("scheme",scheme)
                .call();
    }


    /**
     * 打开视频播放页面
     */
    public static void openEzPlayerActivity(@Param(value = "context") Context context,
                                            @Param(value = "params") String params){
        // Reads camera and project details from the JSON map; unparsable input opens nothing.
        HashMap<String, String> param = (HashMap<String, String>) JsonUtils.fromJsonType(params,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        if (param == null) {
            return;
        }
        if (param != null){
            String token = "";
            String projectOrderId = param.get("projectOrderId");

            // The "token" value is Base64-decoded first, and an empty value leaves token as "".
            if (!TextUtils.isEmpty(param.get("token"))){
                token = Base64Util.decode(param.get("token"));
            }
            String deviceSerial = param.get("deviceSerial");
            String cameraNo = param.get("cameraNo");

            //token解密
            if(!TextUtils.isEmpty(token)){
                // Drops the first 7 and the last 5 characters and reverses the rest:
                // "1234567abc12345" becomes "cba". The decoded token must be at least 12
                // characters long or substring throws.
                String clipToken = token.substring(7);
                String clipToken2 =clipToken.substring(0, clipToken.length()-5);
                token = new StringBuffer(clipToken2).reverse().toString();
                LogUtils.error("ExportRouteMethod", "token已解密");
            }

            // cameraNo must be an integer string, since Integer.parseInt throws on null or other
            // text. A null context falls back to the application context.
            Router.create(RouteUrls.CONSTRUCTION_VIDEO_PAGE)
                    .with("token", token)
                    .with("deviceSerial", deviceSerial)
                    .with("cameraNo", Integer.parseInt(cameraNo))
                    .with("projectOrderId", projectOrderId)
                    .with("isNonWork", param.get("isNonWork"))
                    .with("nonWorkTitle", param.get("nonWorkTitle"))
                    .with("nonWorkSubTitle", param.get("nonWorkSubTitle"))
                    .with("roleType", param.get("roleType"))
                    .with("brandName", param.get("brandName"))
                    .with("projectStatus",param.get("projectStatus"))
                    .with("isOnline",param.get("isOnline"))
                    .with("isWorkTime",param.get("isWorkTime"))
                    .navigate(context == null?EngineApplication.getInstance():context);
        }
    }

    /**
     * 打开意见反馈页面，可带channel参数
     */
    public static void openUserFeedbackPage(@Param(value = "context") Context context, @Param
            (value = "params") String params) {
        // The context argument is ignored; the page is opened from the application context through
        // openPageWithLogin.
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType
                (params, new TypeToken<HashMap<String, String>>() {
                }.getType());
        String channel = null;
        if (paramMap != null) {
            channel = paramMap.get("channel");
        }
        String url = UrlConfig.getFeedbackUrl();
        // The channel is appended as raw text without URL encoding; a channel such as "home"
        // yields the feedback URL plus "?channel=home".
        if (!TextUtils.isEmpty(channel)) {
            url += "?channel=" + channel;
        }
        // Login is handled by openPageWithLogin, so the feedback page opens only after that flow.
        openPageWithLogin(EngineApplication.getInstance(), url);
    }

    /**
     * OCR 银行卡识别
     */
    public static void ocrBankCard(final Context context, final WebView webView, final Map<String, String> params) {
        // The SDK takes nested JSON: an outer model with its own type whose businessJson holds the
        // serialized inner OCR model. Only the inner type and side differ from ocrIdCard.
        FaceSdkCommonModel faceSdkCommonModel = new FaceSdkCommonModel();
        faceSdkCommonModel.type = "2";
        OcrSdkCommonModel ocrSdkCommonModel = new OcrSdkCommonModel();
        ocrSdkCommonModel.type = "1";
        faceSdkCommonModel.businessJson = JsonUtils.toJson(ocrSdkCommonModel);
        final String origin = JsonUtils.toJson(faceSdkCommonModel);

        // Debug builds select the SDK's "test" environment and release builds "product"; the
        // result arrives later in onResult.
        FaceSdk.getInstance().init(context, origin,
                LogUtils.isDebug() ? "test" : "product", new ResultListener() {
                    @Override
                    public void onResult(String s) {
                        LogUtils.error("ExportRouteMethod", "理房通OCR银行卡扫描结果为 === " + s);
                        // An empty result, or JSON that does not parse, is dropped without any
                        // notice to the page.
                        if(!TextUtils.isEmpty(s)) {
                            final OcrBankCardResultBean bean = JsonUtils.fromJson(s, OcrBankCardResultBean.class);
                            if(bean != null) {
                                // Code "200" with data sends the data as one JSON string argument
                                // to the page's callback. Code "1007" is silent, and any other
                                // code shows its info text as a toast.
                                if(TextUtils.equals(bean.code, "200")) {
                                    if(bean.data != null) {
                                        LogUtils.error("ExportRouteMethod",
                                                "OcrBankCardBean扫描结果 === " + bean.data);
                                        // The callback must be named in the link and defined in
                                        // the page; if not, the scan result is only logged.
                                        if(params != null && !TextUtils.isEmpty(params.get("callback"))) {
                                            final String methodName = params.get("callback");
                                            SchemeRouter.checkJsMethodExists(methodName, webView, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String result) {
                                                    if("true".equals(result)){
                                                        List<String> parameterList = new ArrayList<>();
                                                        parameterList.add(JsonUtils.toJson(bean.data));
                                                        SchemeRouter.callJsCallback(webView, methodName,parameterList);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else if(!TextUtils.equals(bean.code,"1007")){//1007时不提示
                                    // Failures without info text show no message at all.
                                    if(!TextUtils.isEmpty(bean.info)) {
                                        ToastUtils.toast(bean.info);
                                    }
                                }

                            }
                        }
                    }
                });
    }

    /**
     * OCR 身份证识别
     */
    public static void ocrIdCard(final Context context, final WebView webView, final Map<String, String> params) {
        // Same flow as ocrBankCard; only the inner model differs.
        FaceSdkCommonModel faceSdkCommonModel = new FaceSdkCommonModel();
        faceSdkCommonModel.type = "2";
        System.out.println();
        OcrSdkCommonModel ocrSdkCommonModel = new OcrSdkCommonModel();
        // The inner model here sets side 0 as well as its type, which ocrBankCard does not set.
        ocrSdkCommonModel.type = "0";
        ocrSdkCommonModel.side = 0;
        faceSdkCommonModel.businessJson = JsonUtils.toJson(ocrSdkCommonModel);
        final String origin = JsonUtils.toJson(faceSdkCommonModel);

        // Same environment choice and asynchronous result as in ocrBankCard.
        FaceSdk.getInstance().init(context, origin, LogUtils.isDebug() ? "test" : "product", new ResultListener() {
            @Override
            public void onResult(String s) {
                LogUtils.error("ExportRouteMethod", "理房通OCR身份证扫描结果为 === " + s);
                if(!TextUtils.isEmpty(s)) {
                    final OcrIDCardResultBean bean = JsonUtils.fromJson(s, OcrIDCardResultBean.class);
                    if(bean != null) {
                        // Same outcomes as the bank card scan: "200" with data reaches the
                        // callback, "1007" is silent, and other codes toast their info.
                        if(TextUtils.equals(bean.code, "200")) {
                            if(bean.data != null) {
                                LogUtils.error("ExportRouteMethod",
                                        "OcrBankCardBean扫描结果 === " + bean.data);
                                // Without a named callback that exists in the page, the scan
                                // result never reaches the page.
                                if(params != null && !TextUtils.isEmpty(params.get("callback"))) {
                                    final String methodName = params.get("callback");
                                    SchemeRouter.checkJsMethodExists(methodName, webView, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String result) {
                                            if("true".equals(result)){
                                                List<String> parameterList = new ArrayList<>();
                                                parameterList.add(JsonUtils.toJson(bean.data));
                                                SchemeRouter.callJsCallback(webView, methodName,parameterList);
                                            }
                                        }
                                    });
                                }
                            }
                        } else if(!TextUtils.equals(bean.code,"1007")){//1007时不提示
                            if(!TextUtils.isEmpty(bean.info)) {
                                ToastUtils.toast(bean.info);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * This path only downloads the file at "url"; no share step follows in this method.
     */
    public static void sharePdf2Wechat(@Param(value = "context") Context context, @Param
            (value = "params") String params) {
        HashMap<String, String> paramMap = (HashMap<String, String>) JsonUtils.fromJsonType
                (params, new TypeToken<HashMap<String, String>>() {
                }.getType());
        if(paramMap == null)
            return;

        String url = paramMap.get("url");
        // An empty url does nothing, and the context is only cast after this check.
        if(!TextUtils.isEmpty(url)) {
            // Requires an EngineBaseActivity context; any other context type fails this cast.
            FileDownloader fileDownloader = new FileDownloader((EngineBaseActivity) context);
            if (!TextUtils.isEmpty(paramMap.get("filename"))) {
                fileDownloader.setFileName(paramMap.get("filename"));
            }
            // An optional "filename" replaces the downloader's default name before the download
            // starts.
            fileDownloader.download(url);
        }
    }
}
