/*
 * Holds the SDK's process-wide state in static fields: the host's JsBridge callback, the context,
 * the bridge callbacks for RTC, explain, IM and common calls, the injected dependencies, and the
 * debug and cache flags. initVrWebViewActivity creates the default callbacks, passes them any
 * explain or IM dependency already stored, saves the context, then sets up logging and the WebView
 * cache. Explain and IM dependencies may be injected before or after it, but an RTC dependency
 * must come after, since init replaces sVrRtcDependency with the default. getStaticData and
 * hasUaPrefix read through the stored JsBridge callback, so they need init to have run.
 */
package com.cydetec.common.vr.init;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydetec.common.vr.R;
import com.cydetec.common.vr.bean.CacheSettingBean;
import com.cydetec.common.vr.cache.WebViewCacheInterceptorInst;
import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrIMDependency;
import com.cydetec.common.vr.dependency.impl.DefaultVrRtcDependencyImpl;
import com.cydetec.common.vr.itf.BaseVrBridgeCallback;
import com.cydetec.common.vr.itf.VrExplainBridgeCallback;
import com.cydetec.common.vr.itf.VrIMBridgeCallback;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.itf.impl.DefaultVrAdvancedExplainBridgeCallback;
import com.cydetec.common.vr.itf.impl.DefaultVrIMBridgeCallback;
import com.cydetec.common.vr.itf.impl.DefaultVrRtcBridgeCallback;
import com.cydetec.common.vr.itf.impl.DefaultVrSimpleExplainBridgeCallback;
import com.cydetec.common.vr.itf.impl.VrCommonWithCallback;
import com.cydetec.common.vr.logger.AndroidLogAdapter;
import com.cydetec.common.vr.logger.Logger;
import com.cydetec.common.vr.logger.PrettyFormatStrategy;
import com.cydetec.common.vr.util.StaticDataHelper;
import com.cydetec.common.vr.webview.VrJsBridgeCallBack;
import com.cydetec.common.vr.webview.VrRtcDependency;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InitSdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "VrLog";

    /**
     * getStaticData dereferences this without a null check, so it must be set by
     * initVrWebViewActivity before any static-data lookup.
     */
    public static VrJsBridgeCallBack sVrJsBridgeCallBack;
    /**
     * setVrWebViewCache hands this to the cache interceptor. It holds whatever context
     * initVrWebViewActivity received.
     */
    public static Context mApplicationContext;
    public static VrRtcBridgeCallBack sVrNativeBridgeCallback;
    public static VrExplainBridgeCallback sVrAdvancedExplainBridgeCallback;
    public static VrExplainBridgeCallback sVrSimpleExplainBridgeCallback;
    public static VrIMBridgeCallback sVrIMBridgeCallback;
    public static BaseVrBridgeCallback sVrCommonWithCallback;

    public static VrIMDependency sVrIMDependency;
    public static VrExplainDependency sVrExplainDependency;
    public static VrRtcDependency sVrRtcDependency;
    /**
     * The adapter from initLog reads this on every log call, so setDebug takes effect at any time,
     * before or after init.
     */
    public static boolean sIsDebug;
    /**
     * Mirrors the interceptor's isCacheEnabled after a non-empty setting, and is false after an
     * empty or null one.
     */
    public static boolean sUseCache;

    /**
     * Calling this again replaces every callback with a fresh default instance. It then re-wires
     * only the dependencies still held in the static fields, and the RTC one is reset to the
     * default.
     */
    public static void initVrWebViewActivity(VrJsBridgeCallBack vrJsBridgeCallBack, Context context) {
        if (PatchProxy.proxy(new Object[]{vrJsBridgeCallBack, context}, null, InitSdk.changeQuickRedirect, true, 5490, new Class[]{VrJsBridgeCallBack.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        sVrJsBridgeCallBack = vrJsBridgeCallBack;

        sVrNativeBridgeCallback = new DefaultVrRtcBridgeCallback();
        sVrAdvancedExplainBridgeCallback = new DefaultVrAdvancedExplainBridgeCallback();
        sVrSimpleExplainBridgeCallback = new DefaultVrSimpleExplainBridgeCallback();
        sVrIMBridgeCallback = new DefaultVrIMBridgeCallback();
        sVrCommonWithCallback = new VrCommonWithCallback();


        //默认先走这个，有特殊情况自己实现注入
        sVrRtcDependency = new DefaultVrRtcDependencyImpl();

        if (sVrRtcDependency != null && sVrNativeBridgeCallback != null) {
            sVrNativeBridgeCallback.setVrRtcDependency(sVrRtcDependency);
        }

        // Explain and IM dependencies stay null until injected, so these checks pass them on only
        // when an init...Dependency call came first.
        if (sVrExplainDependency != null && sVrAdvancedExplainBridgeCallback != null) {
            sVrAdvancedExplainBridgeCallback.setVrExplainDependency(sVrExplainDependency);
        }
        if (sVrExplainDependency != null && sVrSimpleExplainBridgeCallback != null) {
            sVrSimpleExplainBridgeCallback.setVrExplainDependency(sVrExplainDependency);
        }
        if (sVrIMBridgeCallback != null && sVrIMDependency != null) {
            sVrIMBridgeCallback.setVrIMDependency(sVrIMDependency);
        }

        // Must be stored before initWebViewCache, because setVrWebViewCache passes
        // mApplicationContext to the interceptor's initConfig.
        mApplicationContext = context;
        initLog();
        initWebViewCache();

    }

    /**
     * 初始化webview缓存策略
     */
    private static void initWebViewCache() {
        if (PatchProxy.proxy(new Object[0], null, InitSdk.changeQuickRedirect, true, 5491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds a fixed cache configuration, serialises it with Gson and sends the JSON through
        // setVrWebViewCache, the same public path a host can use. A later setVrWebViewCache call
        // runs initConfig again with the new string.
        CacheSettingBean cacheSettingBean = new CacheSettingBean();
        CacheSettingBean.ConfigBean configBean = new CacheSettingBean.ConfigBean();
        configBean.setAndroid_cache_enable(true);
        CacheSettingBean.ConfigBean.CacheTagBean  cacheTagBean = new  CacheSettingBean.ConfigBean.CacheTagBean();
        cacheTagBean.setAndroid("realseeproxycache");
        configBean.setCache_tag(cacheTagBean);
        configBean.setMax_size(300);
        configBean.setMax_time(31536000L);
        configBean.setNavive_render_enable(false);
        configBean.setNavive_render_fade_out_time(0);
        cacheSettingBean.setConfig(configBean);
        setVrWebViewCache((new Gson()).toJson(cacheSettingBean));
    }

    /**
     * 初始化日志
     */
    private static void initLog() {
        if (PatchProxy.proxy(new Object[0], null, InitSdk.changeQuickRedirect, true, 5492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing first means a repeated init leaves exactly one adapter instead of adding
        // another.
        Logger.clearLogAdapters();
        // Shows thread info, prints no stack-trace method lines, and tags every entry with TAG.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(0).methodOffset(0).tag(TAG).build();
        AndroidLogAdapter logAdapter = new AndroidLogAdapter(formatStrategy) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isLoggable(int priority, String tag) {
                // Ignores priority and tag: everything is logged while sIsDebug is true and
                // nothing otherwise.
                return sIsDebug;
            }
        };
        Logger.addLogAdapter(logAdapter);
    }

    public static void setDebug(boolean debug) {
        sIsDebug = debug;

    }

    public static void setVrWebViewCache(String setting) {
        if (PatchProxy.proxy(new Object[]{setting}, null, InitSdk.changeQuickRedirect, true, 5493, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d("setVrWebViewCache: %s", setting);
        // An empty setting turns caching off without touching the interceptor. Otherwise sUseCache
        // takes what the interceptor reports after parsing, not what the JSON requested.
        if (!TextUtils.isEmpty(setting)) {
            WebViewCacheInterceptorInst.getInstance().initConfig(setting, mApplicationContext);
            sUseCache = WebViewCacheInterceptorInst.getInstance().isCacheEnabled();
        } else {
            sUseCache = false;
        }
    }

    public static StaticDataHelper.StaticData getStaticData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, InitSdk.changeQuickRedirect, true, 5494, new Class[0], StaticDataHelper.StaticData.class);
        if (result.isSupported) {
            return (StaticDataHelper.StaticData) result.result;
        }
        // Converts the host's raw static data through StaticDataHelper on every call, with no
        // caching. It throws NullPointerException if initVrWebViewActivity has not set
        // sVrJsBridgeCallBack.
        return StaticDataHelper.getStaticData(sVrJsBridgeCallBack.getStaticData());
    }

    public static void initRtcDependency(VrRtcDependency vrRtcDependency) {
        if (PatchProxy.proxy(new Object[]{vrRtcDependency}, null, InitSdk.changeQuickRedirect, true, 5495, new Class[]{VrRtcDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored even when null. The callback gets it now only if init already created
        // sVrNativeBridgeCallback; a later initVrWebViewActivity overwrites it with the default.
        sVrRtcDependency = vrRtcDependency;

        if (sVrNativeBridgeCallback != null) {
            sVrNativeBridgeCallback.setVrRtcDependency(sVrRtcDependency);
        }
    }

    public static void initExplainDependency(VrExplainDependency vrExplainDependency) {
        if (PatchProxy.proxy(new Object[]{vrExplainDependency}, null, InitSdk.changeQuickRedirect, true, 5496, new Class[]{VrExplainDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // If init has not run yet, the stored value is applied when initVrWebViewActivity creates
        // the explain callbacks.
        sVrExplainDependency = vrExplainDependency;
        if (sVrAdvancedExplainBridgeCallback != null) {
            sVrAdvancedExplainBridgeCallback.setVrExplainDependency(vrExplainDependency);
        }
        if (sVrSimpleExplainBridgeCallback != null) {
            sVrSimpleExplainBridgeCallback.setVrExplainDependency(vrExplainDependency);
        }
    }

    public static void initIMDependency(VrIMDependency vrIMDependency) {
        if (PatchProxy.proxy(new Object[]{vrIMDependency}, null, InitSdk.changeQuickRedirect, true, 5497, new Class[]{VrIMDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same timing rule as the explain dependency: it is applied now if the IM callback exists,
        // otherwise during init.
        sVrIMDependency = vrIMDependency;
        if (sVrIMBridgeCallback != null) {
            sVrIMBridgeCallback.setVrIMDependency(vrIMDependency);
        }
    }

    public static void showNetAlertDialog(Context context, final DialogInterface.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, null, InitSdk.changeQuickRedirect, true, 5498, new Class[]{Context.class, DialogInterface.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both buttons dismiss the dialog, then call listener with a fixed which: 1 for the
        // positive button and -1 for the negative, whatever value the dialog passed. A null
        // listener just dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.cl_network_nowifi_title).setMessage(R.string.cl_network_nowifi_content).setPositiveButton(R.string.cl_btn_positive, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics hook returns 1, the click is consumed: the dialog is not
                // dismissed here and listener is not called.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5501, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                if (null != listener) {
                    listener.onClick(dialog, 1);
                }
            }
        }).setNegativeButton(R.string.cl_btn_negative, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5500, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                if (null != listener) {
                    listener.onClick(dialog, -1);
                }
            }
        });
        builder.create().show();
    }

    public static boolean hasUaPrefix(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, InitSdk.changeQuickRedirect, true, 5499, new Class[]{Uri.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null uri or an empty scheme gives false. Otherwise it does a substring test: with a
        // configured scheme "abc", a uri scheme "abcvr" gives true and "xyz" gives false.
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            String scheme = getStaticData().getScheme();
            // An empty configured scheme becomes the literal "null". Otherwise contains("") would
            // return true for every uri, and this way only schemes containing "null" match.
            if (TextUtils.isEmpty(scheme)) {
                scheme = "null";
            }

            return uri.getScheme().contains(scheme);
        } else {
            return false;
        }
    }
}
