/*
 * Keeps one process-wide registry of TagListener objects and broadcasts tag show and hide events
 * to them. Callers get the shared instance from getInstance and register with addListener. Later
 * calls to dispatchShow or dispatchHide invoke each listener registered at that moment, in
 * insertion order, and removeListener detaches one. Each public method first asks PatchProxy
 * whether to take over the call and returns at once when it does.
 */
package com.ke.libcore.support.photo.addtag;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.CopyOnWriteArrayList;

public class TagListenerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked lock in getInstance gives other threads a fully
     * constructed instance.
     */
    public static volatile TagListenerManager instance;
    /**
     * Copy-on-write list: each dispatch iterates a snapshot, so a listener may add or remove
     * listeners inside its callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<TagListener> list = new CopyOnWriteArrayList<>();

    public static TagListenerManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3378, new Class[0], TagListenerManager.class);
        if (proxy.isSupported) {
            return (TagListenerManager) proxy.result;
        }
        if (instance == null) {
            synchronized (TagListenerManager.class) {
                if (instance == null) {
                    instance = new TagListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(TagListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3379, new Class[]{TagListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null and duplicate registrations are ignored, so a listener added twice is still called
        // only once per dispatch.
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(TagListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3380, new Class[]{TagListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (list.contains(listener)) {
            list.remove(listener);
        }
    }


    public void dispatchShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3381, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (TagListener listener : list) {
            listener.onTagShow();
        }
    }

    public void dispatchHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (TagListener listener : list) {
            listener.onTagHide();
        }
    }
}
