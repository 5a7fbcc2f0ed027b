/*
 * Keeps the customer-list category configuration under the key "customer_config" and tells
 * registered listeners when it changes. The lazily created singleton's constructor queues a
 * background task that calls a.sD().e with that key and then posts notifyUpdate to the main
 * thread. requestCustomerConfig fetches new data and, when the result succeeds with non-null data,
 * passes it to a.sD().c under the same key before notifying. Readers go through getCustomerConfig,
 * which passes that key to a.sD().d; getCustomerConfigList, getAllBean and getCommunicationBean
 * build on it. refreshData only forwards onRefreshData to listeners and reads no data.
 */
package com.cydetec.designer.activity.main.customer.filter;

import android.os.Handler;
import android.os.Looper;

import com.ke.libcore.core.store.redis.b.a;
import com.ke.libcore.support.net.a.b.b;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.customer.CustomerConfigListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 二级tab管理器
 */
public class CustomerConfigManager {

    private static CustomerConfigManager mInstance;
    /**
     * One worker thread with room for at most three waiting tasks; DiscardPolicy drops any further
     * submission without an exception, so a task submitted while the queue is full never runs.
     */
    private ExecutorService mExecutorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(3), new ThreadPoolExecutor.DiscardPolicy());
    /**
     * Bound to the main looper, so the callbacks that loadData triggers run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are notified in registration order; addListener ignores null and duplicates by
     * equals.
     */
    private List<CustomerConfigListener> mListeners = new ArrayList<>();

    public interface CustomerConfigListener {
        void onCustomerConfigUpdate();

        void onRefreshData();
    }

    private CustomerConfigManager() {
        loadData();
    }


    public static CustomerConfigManager getInstance() {
        // Created on the first call, and the constructor immediately starts loadData, so the first
        // getInstance also schedules the first notification.
        if (mInstance == null) {
            mInstance = new CustomerConfigManager();
        }

        return mInstance;
    }

    /**
     * 添加二级tab数据更新监听器
     *
     * @param listener
     */
    public void addListener(CustomerConfigListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除二级tab数据更新监听器
     *
     * @param listener
     */
    public void removeListener(CustomerConfigListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public CustomerConfigListBean.CustomerConfigBean getAllBean() {
        // Matches the string id "1"; returns null when the list is empty or no entry has that id,
        // so callers must check.
        List<CustomerConfigListBean.CustomerConfigBean> dataList = getCustomerConfigList();
        for (CustomerConfigListBean.CustomerConfigBean bean : dataList) {
            if ("1".equals(bean.id)) {
                return bean;
            }
        }

        return null;
    }

    public CustomerConfigListBean.CustomerConfigBean getCommunicationBean() {
        List<CustomerConfigListBean.CustomerConfigBean> dataList = getCustomerConfigList();
        for (CustomerConfigListBean.CustomerConfigBean bean : dataList) {
            // Same lookup as getAllBean, but for id "2".
            if ("2".equals(bean.id)) {
                return bean;
            }
        }

        return null;
    }

    public List<CustomerConfigListBean.CustomerConfigBean> getCustomerConfigList() {
        // A new list is built on each call, so adding or removing entries does not affect
        // configListBean.list; a null config or null list gives an empty list, never null.
        List<CustomerConfigListBean.CustomerConfigBean> dataList = new ArrayList<>();
        CustomerConfigListBean configListBean = getCustomerConfig();
        if (configListBean != null && configListBean.list != null) {
            dataList.addAll(configListBean.list);
        }

        return dataList;
    }

    /**
     * 获取客户管理二级tab分类缓存数据
     */
    public CustomerConfigListBean getCustomerConfig() {
        return a.sD().d("customer_config", CustomerConfigListBean.class);
    }

    /**
     * 请求获取分类
     */
    public void requestCustomerConfig() {
        com.ke.libcore.support.net.b.a.m(com.ke.libcore.support.net.d.a.class).wb().a(new b<BaseResultDataInfo<CustomerConfigListBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<CustomerConfigListBean> resultDataInfo,
                                   Throwable error, com.ke.libcore.support.net.a.a.a response) {
                // A null result, a failure or null data leaves the previous value in place and
                // notifies no one.
                if (resultDataInfo != null && resultDataInfo.isSuccess() && resultDataInfo.data != null) {
                    a.sD().c("customer_config", resultDataInfo.data);
                    notifyUpdate();
                }
            }
        });
    }

    private void loadData() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The return value of e is not used; the notification that follows only tells
                // listeners to read again through getCustomerConfig.
                a.sD().e("customer_config", CustomerConfigListBean.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyUpdate();
                    }
                });
            }
        });
    }

    private void notifyUpdate() {
        for (CustomerConfigListener listener : mListeners) {
            listener.onCustomerConfigUpdate();
        }
    }

    public void refreshData() {
        for (CustomerConfigListener listener : mListeners) {
            listener.onRefreshData();
        }
    }
}
