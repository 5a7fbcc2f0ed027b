/*
 * A Glide ModelLoader that fetches a GlideUrl as an InputStream through an OkHttp Call.Factory,
 * with the network work done by OkHttpStreamFetcher. The Factory holds one Call.Factory and passes
 * it to every loader it builds, so all loads share that client and its configuration.
 */
package com.cydetec.sdk.chatui.util.glide.okhttp3;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Call.Factory client;

        public Factory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{multiFactory}, this, changeQuickRedirect, false, 12647, new Class[]{MultiModelLoaderFactory.class}, ModelLoader.class);
            if (result.isSupported) {
                return (ModelLoader) result.result;
            }
            // A fresh loader per build, all sharing one client; teardown does nothing, so the
            // client's lifetime stays with whoever created it.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {

        }
    }

    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model, new Integer(width), new Integer(height), options}, this, changeQuickRedirect, false, 12646, new Class[]{GlideUrl.class, Integer.TYPE, Integer.TYPE, Options.class}, LoadData.class);
        if (result.isSupported) {
            return (LoadData) result.result;
        }
        // The GlideUrl itself becomes the LoadData source key Glide caches under; width, height
        // and options are ignored, so one URL has the same key at every size.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {

        return true;
    }
}
