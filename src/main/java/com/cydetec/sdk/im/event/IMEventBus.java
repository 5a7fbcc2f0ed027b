/*
 * Holds a single process-wide greenrobot EventBus, built from whatever subscriber indexes are
 * passed to init. init must run before get, because get throws through Objects.requireNonNull
 * while the bus is still unset. Each init call builds a new bus and replaces the old one, so
 * subscribers registered on the earlier instance stay on it.
 */
package com.cydetec.sdk.im.event;

import com.cydetec.common.utils.java.Objects;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class IMEventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written only by init and read by get; it stays null until init has run.
     */
    private static EventBus sEventBus;

    /**
     * Adds every given index to the builder so the bus can look subscriber methods up in them. A
     * null array still builds a working bus, just with no index.
     */
    public static void init(SubscriberInfoIndex... packageNames) {
        if (PatchProxy.proxy(new Object[]{packageNames}, null, changeQuickRedirect, true, 14407, new Class[]{SubscriberInfoIndex[].class}, void.class).isSupported) {
            return;
        }
        EventBusBuilder builder = EventBus.builder();
        if (packageNames != null) {
            for (SubscriberInfoIndex packageName : packageNames) {
                builder.addIndex(packageName);
            }
        }
        sEventBus = builder.build();
    }

    public static EventBus get() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14408, new Class[0], EventBus.class);
        if (result.isSupported) {
            return (EventBus) result.result;
        }
        Objects.requireNonNull(sEventBus, "sEventBus must not be null, need init first!");
        return sEventBus;
    }
}
