/*
 * Adds a first-page disk cache on top of the network presenter. A non-silent refresh with nothing
 * cached also reads the cache on an IO thread, and each completed request writes the first-page
 * response back. Cached data lives in mCacheData and network data in mResponseData; getData and
 * isDataReady accept either, preferring the network copy. Reads and writes go through
 * CacheProvider's module cache under buildCacheKey(call), and read results arrive on the main
 * thread, where onLoadDiskComplete updates the views.
 */
package com.ke.libcore.core.ui.interactive.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ke.libcore.core.store.redis.provider.CacheProvider;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.ParameterizedType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 在NetStatePresenter基础上，增加了缓存
 */
public abstract class CacheStatePresenter<T> extends NetStatePresenter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only from a non-null disk read and never cleared here, so once loaded it keeps
     * isDataReady true even when later requests fail.
     */
    protected T mCacheData;

    public CacheStatePresenter(Activity activity) {
        super(activity);

    }

    public CacheStatePresenter(View view) {
        super(view);
    }

    public CacheStatePresenter(View parent, ViewGroup root) {
        super(parent, root);

    }

    /**
     * Network data wins; the cache serves as the fallback until a successful response fills
     * mResponseData.
     */
    public T getData() {
        if (mResponseData != null) {
            return mResponseData;
        }
        return mCacheData;
    }

    @Override
    public LinkCall refreshData(boolean altLoadingSilent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(altLoadingSilent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1315, new Class[]{boolean.class}, LinkCall.class);
        if (proxyResult.isSupported) {
            return (LinkCall) proxyResult.result;
        }
        // super runs first so the request exists and its LinkCall can build the cache key; the
        // disk read then races the network response.
        LinkCall call = super.refreshData(altLoadingSilent);

        // Silent refreshes skip the disk, and so does any refresh after a cache value has been
        // loaded.
        if (!altLoadingSilent && mCacheData == null) {
            loadFromDisk(call);
        }
        return call;

    }

    @Override
    public void onRequestComplete(BaseResultDataInfo<T> result, Throwable t, LinkCall call) {
        if (PatchProxy.proxy(new Object[]{result, t, call}, this, changeQuickRedirect, false, 1316, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, void.class).isSupported) {
            return;
        }
        super.onRequestComplete(result, t, call);
        // Runs after super, so the write sees mResponseData and the page number as super left
        // them.
        saveToDisk(call);

    }

    @Override
    public boolean isDataReady() {
        return mResponseData != null || mCacheData != null;
    }

    public void loadFromDisk(LinkCall call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 1317, new Class[]{LinkCall.class}, void.class).isSupported) {
            return;
        }
        loadFromDisk(buildCacheKey(call));
    }

    /**
     * Called on the main thread after each disk read delivers a value, null included; with either
     * source ready it hides loading and shows content with isError false, otherwise the network
     * response decides the state.
     */
    public void onLoadDiskComplete() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1318, new Class[0], void.class).isSupported) {
            return;
        }
        if (isDataReady()) {
            hideLoading();
            refreshStateView(false);
        }
    }

    /**
     * Writes only on the first page and only once a successful response has been stored, so an
     * error with no earlier data writes nothing.
     */
    public void saveToDisk(LinkCall call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 1319, new Class[]{LinkCall.class}, void.class).isSupported) {
            return;
        }
        if (isFirstPage()) {
            if (mResponseData != null) {
                saveToDisk(buildCacheKey(call));
            }
        }
    }

    /**
     * Runs on an IO thread; returns null off the first page or when no module cache exists, which
     * leaves mCacheData unchanged.
     */
    public T execReadDiskData(String cacheKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, 1320, new Class[]{String.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (isFirstPage()) {
            if (CacheProvider.getModuleCache() == null) return null;
            // getGenericClass supplies the class the cached object is read back as.
            return CacheProvider.getModuleCache().getObject(cacheKey, getGenericClass());
        }
        return null;
    }

    /**
     * Runs on an IO thread; the write is skipped off the first page or when there is no module
     * cache.
     */
    public void execWriteDiskData(String cacheKey, T data) {
        if (PatchProxy.proxy(new Object[]{cacheKey, data}, this, changeQuickRedirect, false, 1321, new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (isFirstPage()) {
            if (CacheProvider.getModuleCache() == null) return;
            CacheProvider.getModuleCache().putObject(cacheKey, data);
        }
    }

    /**
     * The key comes only from the LinkCall through CacheKeyUtil; override this to key the cache
     * differently.
     */
    public String buildCacheKey(LinkCall call) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 1322, new Class[]{LinkCall.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return CacheKeyUtil.buildKey(call);
    }

    private void loadFromDisk(final String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1323, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 1326, new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // This runs on Schedulers.io(), and observeOn moves delivery to the main thread,
                // so mCacheData and the views are only touched there.
                subscriber.onNext(execReadDiskData(key));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(T t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 1327, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // A null read keeps any earlier cache value, but onLoadDiskComplete still runs.
                if (t != null) mCacheData = t;
                onLoadDiskComplete();
            }
        });
    }

    private void saveToDisk(final String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1324, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 1328, new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // mResponseData is read when this task runs on the IO thread, not at the time
                // saveToDisk was called.
                execWriteDiskData(key, mResponseData);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    private Class<T> getGenericClass() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1325, new Class[0], Class.class);
        if (proxyResult.isSupported) {
            return (Class<T>) proxyResult.result;
        }
        // Reads the first type argument of the runtime class's direct generic superclass, so the
        // subclass has to be declared directly as extending CacheStatePresenter with a concrete
        // class, for example CacheStatePresenter<SomeBean>.
        return ((Class<T>) (((ParameterizedType) (this.getClass()
                .getGenericSuperclass())).getActualTypeArguments()[0]));
    }

}
