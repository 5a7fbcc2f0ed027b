/*
 * Fetches the app's index configuration from the server, stores it in SessionStore and pushes it
 * to registered listeners. A lazily created singleton keeps a map of listeners by key.
 * requestAppConfig queues the call, and its callback either clears the stored config when the
 * result, its data or designerEnterSchema is missing, or saves the data and then notifies each
 * non-null listener. Listeners hear only about responses that carry a schema.
 */
package com.ke.libcore.base.support.config;

import android.text.TextUtils;

import com.ke.libcore.base.support.net.bean.login.IndexConfigBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 读取APP配置
 */
public class AppConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        /**
         * The holder defers building the instance until getInstance first touches it, and class
         * initialisation guarantees that happens once.
         */
        private static AppConfigManager instance = new AppConfigManager();
    }

    public static AppConfigManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 944, new Class[0], AppConfigManager.class);
        return proxy.isSupported ? (AppConfigManager) proxy.result : InstanceHolder.instance;
    }

    /**
     * Keyed by a caller-chosen string: adding under an existing key replaces the earlier listener.
     * HashMap keeps no order, so listeners are notified in no fixed sequence.
     */
    private Map<String, ConfigListener> listeners = new HashMap();

    /**
     * 获取APP配置
     */
    public void requestAppConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result is handled later in the callback; this method returns as soon as the call is
        // queued.
        ServiceFactory.createService(ApiService.class).getAppConfigInfo().enqueue(new BaseResultCallback<BaseResultDataInfo<IndexConfigBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultDataInfo<IndexConfigBean> baseResultDataInfo, Throwable th, LinkCall linkCall) {
                if (PatchProxy.proxy(new Object[]{baseResultDataInfo, th, linkCall}, this, changeQuickRedirect, false, 949, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null result, null data or empty designerEnterSchema clears the stored config;
                // the throwable is not inspected and listeners are not called.
                if (baseResultDataInfo == null || baseResultDataInfo.data == null || TextUtils.isEmpty(baseResultDataInfo.data.designerEnterSchema)) {
                    SessionStore.saveIndexConfig((IndexConfigBean) null);
                    return;
                }
                // Saved before notifying, so a listener that reads SessionStore already sees the
                // new config.
                SessionStore.saveIndexConfig(baseResultDataInfo.data);
                notifyListeners(baseResultDataInfo.data);
            }
        });
    }

    public void addListener(String key, ConfigListener listener) {
        if (PatchProxy.proxy(new Object[]{key, listener}, this, changeQuickRedirect, false, 946, new Class[]{String.class, ConfigListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // HashMap accepts a null key and a null listener; null listeners are skipped when
        // notifying.
        this.listeners.put(key, listener);
    }

    public void removeListener(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 947, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.listeners.remove(key);
    }

    private void notifyListeners(IndexConfigBean config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 948, new Class[]{IndexConfigBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Listeners must not add or remove listeners inside onConfigUpdate, as changing the
        // HashMap while iterating its values throws ConcurrentModificationException.
        for (ConfigListener listener : this.listeners.values()) {
            if (listener != null) {
                listener.onConfigUpdate(config);
            }
        }
    }

    public interface ConfigListener {
        void onConfigUpdate(IndexConfigBean config);
    }
}
