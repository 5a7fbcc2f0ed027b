/*
 * Static helpers over the default EventBus instance for registering, unregistering and posting
 * sticky events. Each method first offers its call to the patch proxy through changeQuickRedirect,
 * and returns without running its body when the proxy reports the call supported.
 */
package com.ke.libcore.support.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void register(Object subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, null, changeQuickRedirect, true, 2861, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        EventBus eventBus = EventBus.getDefault();
        // EventBus throws when a subscriber is registered twice, so this check makes repeated
        // register calls harmless.
        if (eventBus.isRegistered(subscriber)) {
            return;
        }
        eventBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, null, changeQuickRedirect, true, 2862, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(subscriber);
    }

    public static void postSticky(Object event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 2863, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        EventBus eventBus = EventBus.getDefault();
        // Sticky events stay stored by type, so subscribers registered later still receive the
        // latest one.
        eventBus.postSticky(event);
    }
}
