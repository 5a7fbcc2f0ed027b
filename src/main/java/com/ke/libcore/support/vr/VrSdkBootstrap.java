/*
 * Connects the VR SDK to app services in one static call. initVrSdk registers a VrExplainAdapter
 * whose debug flag comes from LogUtils. It then registers a VrJsBridgeCallBack that gives the VR
 * web view static route data as JSON, an extended user agent, WeChat sharing, scheme routing for
 * URLs, and a token fetched through the router. Finally it initializes WebSdkHolder with a fixed
 * key pair and the same debug flag. Apart from the redirect field, the class keeps no state.
 */
package com.ke.libcore.support.vr;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.route.SchemeRouter;
import com.ke.libcore.support.share.ShareType;
import com.ke.libcore.support.share.WebShareListener;
import com.ke.libcore.support.net.bean.browser.BaseShareEntity;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.vr.bean.VRDigEventBean;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.webview.VrJsBridgeCallBack;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VrSdkBootstrap {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initVrSdk(Context context) {
        // Because the method is static, null is passed in place of an instance, and the boolean
        // argument is true, unlike the instance guards in the callbacks.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3813, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The adapter's debug flag is read once, here, so a later change to LogUtils.isDebug does
        // not reach the already-constructed adapter.
        InitSdk.initExplainDependency(new VrExplainAdapter(LogUtils.isDebug()));
        InitSdk.initVrWebViewActivity(new VrJsBridgeCallBack() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getStaticData() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3814, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // Reads static route data from the application instance rather than from the
                // context passed to initVrSdk, then serializes it to JSON for the web page.
                return JsonUtils.toJson(SchemeRouter.getStaticData(EngineApplication.getInstance(), true));
            }

            @Override
            public String getUserAgent(WebSettings userAgent) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userAgent}, this, changeQuickRedirect, false, 3815, new Class[]{WebSettings.class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // Appends two slash-separated segments to the web view's own user agent. With base
                // UA U, AppConfig.getUaVr() value V and app version name N, the result is U/V/N.
                return userAgent.getUserAgentString() + "/" + AppConfig.getUaVr() + "/" + AppUtil.getVersionName(EngineApplication.getInstance());
            }

            @Override
            public void doShare(Context context, BaseShareEntity entity) {
                if (PatchProxy.proxy(new Object[]{context, entity}, this, changeQuickRedirect, false, 3816, new Class[]{Context.class, BaseShareEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Copies the browser-package BaseShareEntity into the share-package type with the
                // same name; the constructor takes title, web URL, image URL, description, SMS
                // content, mini program id and mini program path in that order.
                com.ke.libcore.support.net.bean.share.BaseShareEntity baseShareEntity = new com.ke.libcore.support.net.bean.share.BaseShareEntity(entity.getTitle(), entity
                        .getWebUrl(),
                        entity.getImageUrl(), entity.getDescription(), entity.getSmsContent(), entity.getMiniProgramId(), entity.getMiniProgramPath());
                baseShareEntity.setShareImageSource(entity.getShareImageSource());
                baseShareEntity.setShareTrack(entity.getShareTrack());
                baseShareEntity.setShareType(entity.getShareType());
                baseShareEntity.setImageData(entity.getImageData());
                // Set to 1 in debug builds and 0 otherwise, following LogUtils.isDebug().
                baseShareEntity.setMiniProgramType(LogUtils.isDebug() ? 1 : 0);
                WebShareListener webShareListener = new WebShareListener(baseShareEntity);
                // The channel is always ShareType.WECHAT; the entity's share type is copied above
                // but does not choose the channel here.
                webShareListener.onShare(context, ShareType.WECHAT);
            }

            @Override
            public void doActionUrl(Context context, String url) {
                if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 3817, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any URL the page asks to act on is handed to SchemeRouter.
                SchemeRouter.openScheme(context, url);
            }

            @Override
            public void startWebView(Context context, String url) {
                if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 3818, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Like doActionUrl, this routes the URL through SchemeRouter instead of launching
                // a web view directly.
                SchemeRouter.openScheme(context, url);
            }

            @Override
            public String getCookie() {
                return null;
            }

            @Override
            public void initSensors(WebView view) {
            }

            @Override
            public String getToken() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3819, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // The token comes from a router call built by appending "method/gettoken" to the
                // current full schema, and the result is converted to text with String.valueOf.
                return String.valueOf(Router.create(AppConfig.getCurrentSchemaFull() + "method/gettoken").call());
            }

            @Override
            public void onDigEvent(VRDigEventBean bean) {
            }
        }, context);
        // The H5 container (HybridBridge token checks, AuthorityManager) reads its debug flag and
        // gateway key pair from WebSdkHolder.
        com.ke.libcore.support.browser.dependency.WebSdkHolder.init(
                new com.ke.libcore.support.browser.dependency.WebSdkDependency() {
            // Unlike the bridge callback above, this anonymous dependency has no PatchProxy
            // guards, so its return values cannot be redirected.
            @Override
            public String getAccessKeyId() {
                return "YOUR_WEB_ACCESS_KEY_ID";
            }

            @Override
            public String getAccessKeySecret() {
                return "YOUR_WEB_ACCESS_KEY_SECRET";
            }

            @Override
            public boolean isDebug() {
                // Uses the same LogUtils debug flag as the explain adapter, so the H5 container
                // and the VR SDK share one debug mode.
                return LogUtils.isDebug();
            }
        });
    }
}
