/*
 * Keeps one shared set of customer filter options and tells registered listeners when it changes.
 * The first getInstance call starts a background read of the cached bean and posts a listener
 * notification to the main thread. requestData fetches fresh options over the network. On success
 * it replaces the bean, writes it back to the same cache key, and notifies listeners again. The
 * cached copy is only applied if no network result has arrived yet.
 */
package com.cydetec.designer.multiunit.filter.customer;

import android.os.Handler;
import android.os.Looper;

import com.ke.libcore.base.support.net.bean.filter.FilterCustomerBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.store.redis.provider.CacheProvider;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomerFilterManager {
    // 单例
    private static CustomerFilterManager mInstance;

    // 过滤数据源 bean
    private FilterCustomerBean mFilterCustomerBean;

    // 数据改变监听
    private List<FilterDataListener> mListeners = new ArrayList<>();

    // KV缓存异步线程池
    private ExecutorService mExecutorService;

    private Handler mHandler;

    private CustomerFilterManager() {
        // One worker thread with a queue of three; any further tasks submitted while that queue is
        // full are silently dropped by DiscardPolicy.
        mExecutorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(3), new ThreadPoolExecutor.DiscardPolicy());
        // Bound to the main looper, so the notification after the cache read reaches listeners on
        // the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        // 初始化获取缓存数据
        loadData();
    }

    public static CustomerFilterManager getInstance() {
        // Created on first use; the constructor immediately queues the cache read.
        if (mInstance == null) {
            mInstance = new CustomerFilterManager();
        }
        return mInstance;
    }

    public void addListener(FilterDataListener listener) {
        // Null and already-registered listeners are ignored, so each listener gets at most one
        // onDataChange per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(FilterDataListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Becomes true once either the cache read or a successful network response has supplied a
     * bean.
     */
    public boolean isDataReady() {
        return getFilterBean() != null;
    }

    public FilterCustomerBean getFilterBean() {
        return mFilterCustomerBean;
    }

    public void requestData() {
        ServiceFactory.createService(ApiService.class).customerFilters().enqueue(
                new BaseResultCallback<BaseResultDataInfo<FilterCustomerBean>>() {
                    @Override
                    public void onResponse(BaseResultDataInfo<FilterCustomerBean> info, Throwable throwable, LinkCall linkCall) {
                        // Failed, unsuccessful or empty responses keep the current bean and cache
                        // unchanged and notify no one.
                        if (info == null || !info.isSuccess() || info.data == null) {
                            return;
                        }
                        mFilterCustomerBean = info.data;
                        // Stored under the key loadData reads, so the next instance starts from
                        // this data.
                        CacheProvider.getModuleCache().putObject("filter_customer_bean", mFilterCustomerBean);
                        notifyObserver();
                    }
                }
        );
    }

    private void loadData() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                FilterCustomerBean bean = CacheProvider.getModuleCache().getObject("filter_customer_bean", FilterCustomerBean.class);
                // If a network response already set the bean, the older cached copy is discarded
                // and nothing is posted. If the cache returns null while nothing is loaded, the
                // bean stays null but listeners are still notified.
                if (mFilterCustomerBean == null) {
                    mFilterCustomerBean = bean;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyObserver();
                        }
                    });
                }
            }
        });
    }

    private void notifyObserver() {
        for (FilterDataListener listener : mListeners) {
            listener.onDataChange();
        }
    }

    public interface FilterDataListener {
        void onDataChange();
    }
}
