/*
 * Process-wide holder for the home tab data, which lives in the module cache under "home_tabs";
 * this class fetches it, stores it and tells registered listeners when it changes. requestHomeTab
 * fetches from the API, writes a successful result to the cache and notifies listeners; on failure
 * it shows a toast with the server message or a generic string. The first getInstance call also
 * starts a cache read on a single worker thread, then notifies listeners on the main thread.
 * Listeners are kept without duplicates and are notified in the order they were added.
 */
package com.cydetec.designer.activity.main.home;

import android.os.Handler;
import android.os.Looper;

import com.ke.libcore.base.support.net.bean.home.tabs.HomeTabsBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.store.redis.provider.CacheProvider;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HomeTabManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A plain list with no synchronization; loadData passes its notification to the main thread
     * before the list is walked.
     */
    private List<HomeTabListener> mListeners = new ArrayList<>();
    private ExecutorService mExecutorService;
    private Handler mHandler;
    private static HomeTabManager mInstance = null;

    private HomeTabManager(){
        // One worker thread and a queue of 3; DiscardPolicy drops further tasks silently, so with
        // the worker busy and 3 tasks queued a fifth execute does nothing.
        mExecutorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(3), new ThreadPoolExecutor.DiscardPolicy());
        mHandler = new Handler(Looper.getMainLooper());
        // Starting the load in the constructor means the first getInstance call already kicks off
        // background work.
        this.loadData();
    }

    public static HomeTabManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6389, new Class[0], HomeTabManager.class);
        if (proxyResult.isSupported) {
            return (HomeTabManager) proxyResult.result;
        } else {
            // Created lazily on the first call; later calls return the same instance.
            if (mInstance == null) {
                mInstance = new HomeTabManager();
            }
            return mInstance;
        }
    }

    public void addListener(HomeTabListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6390, new Class[]{HomeTabListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null and duplicate listeners are ignored, so the fragment is registered once even if
        // onResume runs again without onPause.
        if (listener != null && !this.mListeners.contains(listener)) {
            this.mListeners.add(listener);
        }
    }

    public void removeListener(HomeTabListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6391, new Class[]{HomeTabListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            this.mListeners.remove(listener);
        }
    }

    public HomeTabsBean getHomeTabsBean() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this, changeQuickRedirect, false, 6392,new Class[0], HomeTabsBean.class);
        if (proxyResult.isSupported) {
            return (HomeTabsBean) proxyResult.result;
        } else {
            // Each call reads the cache afresh and returns null when nothing has been stored yet.
            return CacheProvider.getModuleCache().getObject("home_tabs", HomeTabsBean.class);
        }
    }

    public void requestHomeTab() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6393, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ApiService call = ServiceFactory.createService(ApiService.class);
        call.homeTabs().enqueue(new BaseResultCallback<BaseResultDataInfo<HomeTabsBean>>() {

            public static  ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onResponse(BaseResultDataInfo<HomeTabsBean> response, Throwable error, LinkCall originCall) {
                if (PatchProxy.proxy(new Object[]{response, error, originCall}, this, changeQuickRedirect, false, 6396, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a successful response with data replaces the cache; on any failure the
                // previously cached value stays.
                if (response != null && response.isSuccess() && response.data != null) {
                    CacheProvider.getModuleCache().putObject("home_tabs", response.data);
                    // Called after the cache write, so a listener calling getHomeTabsBean already
                    // sees the new data.
                    notifyListeners();
                } else if (response != null) {
                    ToastUtil2.show(response.message);
                } else {
                    ToastUtil2.show(R.string.something_wrong);
                }
            }
        });
    }

    private void loadData() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6397, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The cache is read on the worker thread, and the notification that follows goes
                // through the main-thread handler.
                CacheProvider.getModuleCache().getObject("home_tabs", HomeTabsBean.class);
                mHandler.post(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6398, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        notifyListeners();
                    }
                });
            }
        });
    }

    private void notifyListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Listeners must not add or remove listeners inside onHomeTabChange, because this for-each
        // over the ArrayList would throw ConcurrentModificationException.
        for (HomeTabListener listener : this.mListeners) {
            listener.onHomeTabChange();
        }
    }

    /**
     * The callback carries no data; listeners read the current value through getHomeTabsBean.
     */
    public interface HomeTabListener {
        void onHomeTabChange();
    }
}
