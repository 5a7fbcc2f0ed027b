/*
 * Adapts String image models into GlideUrl requests that carry extra headers, leaving the byte
 * fetching to whichever GlideUrl-to-InputStream loader Glide has registered. BaseGlideUrlLoader
 * takes the URL from getUrl unchanged and the headers from getHeaders, then passes both as a
 * GlideUrl to the wrapped loader. Every request gets a Referer, and requests to a fixed set of IM
 * hosts also get IM authentication headers.
 */
package com.cydetec.sdk.chatui.util.glide;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.cydetec.sdk.im.net.IMNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Request;

public class ChatGlideUrlLoader extends BaseGlideUrlLoader<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatGlideUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    /**
     * With a ModelCache, the GlideUrl built for a model and size is cached, so getUrl and
     * getHeaders are not called again for that entry.
     */
    public ChatGlideUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader, ModelCache<String, GlideUrl> modelCache) {
        super(concreteLoader, modelCache);
    }

    @Override
    public String getUrl(String model, int width, int height, Options options) {
        return model;
    }

    /**
     * 加上头部信息
     */
    @Override
    public Headers getHeaders(String url, int width, int height, Options options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Integer(width), new Integer(height), options}, this, changeQuickRedirect, false, 12636, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Options.class}, Headers.class);
        if (result.isSupported) {
            return (Headers) result.result;
        }
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("Referer", "http://portal.example");
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return builder.build();
        }

        // TextUtils.equals compares hosts exactly and case-sensitively; a null host, as from a
        // relative or malformed string, matches none and gets only the Referer.
        String host = uri.getHost();

        // IM service hosts need the IM auth headers
        if (TextUtils.equals(host, "imapi-test.chat.example") || TextUtils.equals(host, "imapi.chat.example")
                || TextUtils.equals(host, "10.26.4.5:8080") || TextUtils.equals(host, "imm-test.chat.example")
                || TextUtils.equals(host, "imm.chat.example")) {


            Map<String, String> imHeaderParms = getIMHeaderParms(url);
            // LazyHeaders.Builder.addHeader appends rather than replaces, so a Referer key in this
            // map would give that header two values.
            for (Map.Entry<String, String> entry : imHeaderParms.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }


    private Map<String, String> getIMHeaderParms(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 12637, new Class[]{String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Builds a throwaway OkHttp Request only to hand the URL to the IM header interceptor;
        // Request.Builder.url throws IllegalArgumentException if the string is not an http or
        // https URL.
        return IMNetManager.getInstance().getIMHeaderInterceptor().getIMHeaderParams(new Request.Builder().url(url).build());
    }

    /**
     * 判断是否能够处理给定的 model
     */
    @Override
    public boolean handles(String model) {
        return true;
    }

    /**
     * url 装配工厂类
     */
    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{multiFactory}, this, changeQuickRedirect, false, 12638, new Class[]{MultiModelLoaderFactory.class}, ModelLoader.class);
            if (result.isSupported) {
                return (ModelLoader) result.result;
            }
            ModelLoader<GlideUrl, InputStream> urlModelLoader = multiFactory.build(GlideUrl.class, InputStream.class);
            // Wraps the GlideUrl loader currently registered in Glide, so the actual network fetch
            // goes through that loader.
            return new ChatGlideUrlLoader(urlModelLoader);
        }

        @Override
        public void teardown() {

        }
    }
}
