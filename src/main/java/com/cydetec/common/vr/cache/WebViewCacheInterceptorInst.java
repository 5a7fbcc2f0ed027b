/*
 * Holds one process-wide cache interceptor behind a lazily created singleton and forwards each
 * WebViewRequestInterceptor call to it. initConfig parses a JSON settings string with Gson and
 * drops any earlier delegate. When the Android cache flag is on, it builds a new delegate through
 * init, using size, time, the obj and at3d extensions, a tag-based path config and an SSL socket
 * factory. It then passes the data section to initCacheDataConfig, either at once or after a
 * configured delay on a Handler. Until init has set a delegate, forwarding calls do nothing and
 * getters return null; initAssetsData alone goes around the delegate.
 */
package com.cydetec.common.vr.cache;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cydetec.common.vr.bean.CacheSettingBean;
import com.cydetec.common.vr.cache.config.CacheExtensionConfig;
import com.cydetec.common.vr.cache.config.CacheFragmentConfig;
import com.cydetec.common.vr.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Description: 代理缓存管理对象
 */

public class WebViewCacheInterceptorInst implements WebViewRequestInterceptor {
    /**
     * Patch hook passed to every PatchProxy.proxy call below; each method asks it first and
     * returns early, with its result where there is one, when the call is reported as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile WebViewCacheInterceptorInst webViewCacheInterceptorInst;
    /**
     * Delegate built by init; it is null until then and is cleared at the start of initConfig, so
     * every forwarding method checks it first.
     */
    private WebViewRequestInterceptor mInterceptor;
    /**
     * Taken from the parsed config's Android flag; read by isCacheEnabled and also gates the
     * data-config step in initConfig.
     */
    private boolean mCacheEnabled = false;
    /**
     * Kept as a field because the delayed Runnable in initConfig reads its data section later.
     */
    private CacheSettingBean mCacheSettingBean;

    /**
     * Builds the delegate from the builder; a null builder leaves the current delegate unchanged.
     */
    public void init(WebViewCacheInterceptor.Builder builder) {
        if (PatchProxy.proxy(new Object[]{builder}, this, changeQuickRedirect, false, 5401, new Class[]{WebViewCacheInterceptor.Builder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != builder) {
            mInterceptor = builder.build();
        }
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static WebViewCacheInterceptorInst getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5402, new Class[0], WebViewCacheInterceptorInst.class);
        if (proxy.isSupported) {
            return (WebViewCacheInterceptorInst) proxy.result;
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (webViewCacheInterceptorInst == null) {
            synchronized (WebViewCacheInterceptorInst.class) {
                if (webViewCacheInterceptorInst == null) {
                    webViewCacheInterceptorInst = new WebViewCacheInterceptorInst();
                }
            }
        }
        return webViewCacheInterceptorInst;
    }

    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 5403, new Class[]{WebResourceRequest.class}, WebResourceResponse.class);
        if (proxy.isSupported) {
            return (WebResourceResponse) proxy.result;
        }
        // With no delegate there is no cached response, so null is returned.
        if (mInterceptor == null) {
            return null;
        }
        return mInterceptor.interceptRequest(request);
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 5404, new Class[]{String.class}, WebResourceResponse.class);
        if (proxy.isSupported) {
            return (WebResourceResponse) proxy.result;
        }
        if (mInterceptor == null) {
            return null;
        }
        return mInterceptor.interceptRequest(url);
    }


    /**
     * Each loadUrl overload is a no-op until a delegate exists.
     */
    @Override
    public void loadUrl(WebView webView, String url) {
        if (PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 5405, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mInterceptor == null) {
            return;
        }
        mInterceptor.loadUrl(webView, url);
    }

    @Override
    public void loadUrl(String url, String mobileNo) {
        if (PatchProxy.proxy(new Object[]{url, mobileNo}, this, changeQuickRedirect, false, 5406, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mInterceptor == null) {
            return;
        }
        mInterceptor.loadUrl(url, mobileNo);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders, String mobileNo) {
        if (PatchProxy.proxy(new Object[]{url, additionalHttpHeaders, mobileNo}, this, changeQuickRedirect, false, 5407, new Class[]{String.class, Map.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mInterceptor == null) {
            return;
        }
        mInterceptor.loadUrl(url, additionalHttpHeaders, mobileNo);
    }

    @Override
    public void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        if (PatchProxy.proxy(new Object[]{webView, url, additionalHttpHeaders}, this, changeQuickRedirect, false, 5408, new Class[]{WebView.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mInterceptor == null) {
            return;
        }
        mInterceptor.loadUrl(webView, url, additionalHttpHeaders);
    }

    @Override
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5409, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mInterceptor == null) {
            return;
        }
        mInterceptor.clearCache();
    }

    @Override
    public void enableForce(boolean force) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5410, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mInterceptor == null) {
            return;
        }
        mInterceptor.enableForce(force);
    }

    /**
     * Null when no delegate exists; otherwise the delegate decides what stream to return.
     */
    @Override
    public InputStream getCacheFile(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 5411, new Class[]{String.class}, InputStream.class);
        if (proxy.isSupported) {
            return (InputStream) proxy.result;
        }
        if (mInterceptor == null) {
            return null;
        }
        return mInterceptor.getCacheFile(url);
    }

    /**
     * 初始化资源Assets配置数据
     */
    @Override
    public void initAssetsData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calls AssetsLoader directly, so it runs even before init has created a delegate.
        AssetsLoader.getInstance().initData();
    }

    /**
     * Null until a delegate is set.
     */
    @Override
    public File getCachePath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5413, new Class[0], File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        if (mInterceptor == null) {
            return null;
        }
        return mInterceptor.getCachePath();
    }

    @Override
    public void prepareCacheUrl(String... urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 5414, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The varargs array is passed through unchanged.
        if (null != mInterceptor) {
            mInterceptor.prepareCacheUrl(urls);
        }
    }

    @Override
    public void initCacheDataConfig(CacheSettingBean.DataBean dataBean) {
        if (PatchProxy.proxy(new Object[]{dataBean}, this, changeQuickRedirect, false, 5415, new Class[]{CacheSettingBean.DataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both the delegate and the data section must exist; a JSON without a data block is
        // skipped without any log.
        if (null != mInterceptor && dataBean != null) {
            mInterceptor.initCacheDataConfig(dataBean);
        }
    }

    /**
     * Can be called again to apply new settings; each call rebuilds the delegate from scratch.
     */
    public void initConfig(String mCacheConfigData, Context context) {
        if (PatchProxy.proxy(new Object[]{mCacheConfigData, context}, this, changeQuickRedirect, false, 5416, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Drops the previous delegate and its enabled flag, so the settings parsed below decide
        // whether a new one is built.
        if (mInterceptor != null) {
            mInterceptor = null;
            mCacheEnabled = false;
        }
        try {
            // A JsonSyntaxException is logged and swallowed; the field then keeps the value it
            // held before, and a never-set field is caught by the null check below.
            mCacheSettingBean = new Gson().fromJson(mCacheConfigData, CacheSettingBean.class);
        } catch (JsonSyntaxException e) {
            Logger.e("mCacheSettingBean JsonSyntaxException: %s  error: %s", mCacheConfigData, e.getLocalizedMessage());
        }
        if (null != mCacheSettingBean) {
            CacheSettingBean.ConfigBean config = mCacheSettingBean.getConfig();
            if (null != config) {
                // A false flag skips building, so the delegate stays null.
                mCacheEnabled = config.isAndroid_cache_enable();
                if (mCacheEnabled) {
                    // The Android cache tag becomes the query key that CacheFragmentConfig looks
                    // for to mark a URL as cacheable.
                    String mCacheTag = config.getCache_tag().getAndroid();
                    int mCacheSize = config.getMax_size();
                    long mCacheTime = config.getMax_time();
                    CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
                    // Only these two file extensions are added to the extension config.
                    cacheExtensionConfig.addExtension("obj").addExtension("at3d");
                    // Without a context no builder is made, so the delegate stays null even though
                    // mCacheEnabled is true.
                    if (context != null) {
                        init(new WebViewCacheInterceptor
                                .Builder(context)
                                .setCacheSize(mCacheSize)
                                .setCacheTime(mCacheTime)
                                .setCacheExtensionConfig(cacheExtensionConfig)
                                .setCachePathExtensionConfig(new CacheFragmentConfig(mCacheTag))
                                .setSSLSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getTrustManager())
                        );
                    }
                }
            }
            // Uses the same flag and context test as the build step, so the data config only goes
            // to a delegate built just above.
            if (mCacheEnabled && context != null) {
                int delayTime = config.getAndroid_cache_delay_loading_time_ms();
                // A delay of 3000, for example, posts the data config about three seconds later on
                // the current thread's Looper; zero or a negative value applies it at once.
                if (delayTime > 0) {
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5417, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // The field is read when the Runnable fires, so the data comes from
                            // whatever settings are stored at that moment.
                            CacheSettingBean.DataBean dataBean = mCacheSettingBean.getData();
                            initCacheDataConfig(dataBean);
                        }
                    }, delayTime);
                } else {
                    initCacheDataConfig(mCacheSettingBean.getData());
                }
            }
        }
    }

    public boolean isCacheEnabled() {
        return mCacheEnabled;
    }
}
