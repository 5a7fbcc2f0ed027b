/*
 * Process-wide registry that sends browser events (parameter updates, JS events, progress and URL
 * changes) to every registered BrowserListener in the order they registered. Listeners live in a
 * copy-on-write list, so adding or removing one during a dispatch does not disturb it. The running
 * loop keeps its snapshot, and the change applies from the next event. Callers reach the registry
 * through getInstance and must remove their own listener, since the registry keeps a strong
 * reference.
 */
package com.ke.libcore.support.browser.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @desc ：浏览器监听的注册表，在这里统一管理并分发参数更新、Js事件、进度和URL变化事件
 */

public class BrowserListenerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is what makes the double-checked lock in getInstance publish a fully built registry
     * to other threads.
     */
    public static volatile BrowserListenerRegistry instance;
    //保存注册的监听器
    private CopyOnWriteArrayList<BrowserListener> list = new CopyOnWriteArrayList<>();

    public static BrowserListenerRegistry getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2784, new Class[0],
                BrowserListenerRegistry.class);
        if (result.isSupported) {
            return (BrowserListenerRegistry) result.result;
        }
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (BrowserListenerRegistry.class) {
                if (instance == null) {
                    instance = new BrowserListenerRegistry();
                }
            }
        }
        return instance;
    }

    public void addListener(BrowserListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2785, new Class[]{BrowserListener.class}, void.class).isSupported) {
            return;
        }
        // Null and already registered listeners (by equals) are ignored, so each listener gets
        // each event once.
        if (listener != null && !this.list.contains(listener)) {
            this.list.add(listener);
        }
    }

    public void onParamsUpdate(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 2787, new Class[]{Map.class}, void.class).isSupported) {
            return;
        }
        // The iterator walks a snapshot of the list taken at this point.
        Iterator<BrowserListener> iterator = this.list.iterator();
        while (iterator.hasNext()) {
            BrowserListener l = iterator.next();
            // A listener that throws stops dispatch to the listeners after it, and the exception
            // reaches the caller.
            l.onParamsUpdate(map);
        }
    }

    public void onJsEvent(String name, String data) {
        if (PatchProxy.proxy(new Object[]{name, data}, this, changeQuickRedirect, false, 2789,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Iterator<BrowserListener> iterator = this.list.iterator();
        while (iterator.hasNext()) {
            BrowserListener l = iterator.next();
            l.onJsEvent(name, data);
        }
    }

    public void onProgress(int process) {
        if (PatchProxy.proxy(new Object[]{new Integer(process)}, this, changeQuickRedirect, false, 2790,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Iterator<BrowserListener> iterator = this.list.iterator();
        while (iterator.hasNext()) {
            BrowserListener l = iterator.next();
            l.onProgress(process);
        }
    }

    public void onUrlChanged(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2791, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        Iterator<BrowserListener> iterator = this.list.iterator();
        while (iterator.hasNext()) {
            BrowserListener l = iterator.next();
            l.onUrlChanged(url);
        }
    }

    public void removeListener(BrowserListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2792, new Class[]{BrowserListener.class}, void.class).isSupported) {
            return;
        }
        // Removing an unregistered or null listener changes nothing.
        if (this.list.contains(listener)) {
            this.list.remove(listener);
        }
    }

}
