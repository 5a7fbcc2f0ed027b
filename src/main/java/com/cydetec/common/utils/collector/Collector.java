/*
 * Gathers diagnostic text from a list of handlers into a map keyed by each handler's ID, with an
 * optional per-ID cache. Builder gathers custom handlers in insertion order, and the constructor
 * appends four built-in handlers after them and freezes the list. dump walks that list, asks each
 * handler about its own ID, and either reuses a cached string or calls collect and runs the result
 * through CollectorHelper.translate. A process-wide instance is either created lazily by
 * initWithDefault or installed once by setSingletonInstance. Both share the singleton field and
 * lock on Collector.class.
 */
package com.cydetec.common.utils.collector;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Collector {
    public static ChangeQuickRedirect changeQuickRedirect;
    final static String NOT_AVAILABLE = "N/A";
    static final String TAG = Collector.class.getSimpleName();
    private static Collector singleton = null;
    private final Object asyncDump = new Object();
    private Context mContext;
    private List<CollectorHandler> mCollectorHandlers;
    /**
     * Per-ID cache of translated results. It is filled only for handlers whose shouldCache returns
     * true, and no code in this class removes entries.
     */
    private Map<String, String> mCacheResult;

    private Collector(Context context, List<CollectorHandler> customHandlerList) {
        mContext = context;

        int listSize = customHandlerList != null ? customHandlerList.size() : 0;
        listSize += 4;// 预留了4个内置handler

        // Custom handlers go first, so their IDs come before the built-in ones in dump's ordered
        // result.
        final List<CollectorHandler> builtInCollectorHandlerList = new ArrayList<>(listSize);

        if (customHandlerList != null) {
            builtInCollectorHandlerList.addAll(customHandlerList);
        }

        builtInCollectorHandlerList.add(new DeviceCollector(mContext));
        builtInCollectorHandlerList.add(new MemoryCollector(mContext));
        builtInCollectorHandlerList.add(new BuildCollector());
        builtInCollectorHandlerList.add(new PackageCollector(mContext));

        // The wrapper rejects changes, so the handler set is fixed for the life of the instance.
        mCollectorHandlers = Collections.unmodifiableList(builtInCollectorHandlerList);
        mCacheResult = new HashMap<>(listSize);
    }

    /**
     * dump holds both the instance monitor and asyncDump while it runs, so concurrent dumps on one
     * instance run one at a time.
     */
    public synchronized Map<String, String> dump() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5019, parameterTypes, Map.class);
        if (patchProxyResult.isSupported) {
            return (Map<String, String>) patchProxyResult.result;
        }
        synchronized (asyncDump) {
            // LinkedHashMap keeps handler order. If two handlers share an ID, the later value
            // replaces the earlier one but keeps its first position. If the first one was cached,
            // the second reuses that cached string without collecting.
            Map<String, String> finalResultMap = new LinkedHashMap<>(mCollectorHandlers.size());
            for (CollectorHandler handler : mCollectorHandlers) {
                String collectId = handler.ID();
                // Each handler is asked about its own ID, so a handler whose canHandle rejects
                // that ID is left out of the result entirely.
                if (handler.canHandle(collectId)) {
                    if (mCacheResult.containsKey(collectId)) {
                        finalResultMap.put(collectId, mCacheResult.get(collectId));
                        continue;
                    }

                    String collectRes = handler.collect();
                    String finalRes = CollectorHelper.translate(collectId, collectRes);
                    // The stored value is the translated string, so later dumps skip both collect
                    // and translate for that ID.
                    if (handler.shouldCache() && !mCacheResult.containsKey(collectId)) {
                        mCacheResult.put(collectId, finalRes);
                    }
                    finalResultMap.put(collectId, finalRes);
                }
            }
            // Callers receive a read-only view of a map built fresh on each call.
            return Collections.unmodifiableMap(finalResultMap);
        }
    }

    public static Collector initWithDefault(Context context) {
        Class[] parameterTypes = new Class[]{Context.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5020, parameterTypes, Collector.class);
        if (patchProxyResult.isSupported) {
            return (Collector) patchProxyResult.result;
        }
        if (context == null) {
            throw new NullPointerException("context == null");
        }

        // The outer check skips the lock once an instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (singleton == null) {
            synchronized (Collector.class) {
                if (singleton == null) {
                    // The application context is stored rather than the caller's. With no custom
                    // handlers added, the instance has only the four built-in handlers.
                    singleton = new Builder(context.getApplicationContext()).build();
                }
            }
        }
        return singleton;
    }

    public static void setSingletonInstance(Collector instance) {
        Class[] parameterTypes = new Class[]{Collector.class};
        if (PatchProxy.proxy(new Object[]{instance}, null, changeQuickRedirect, true, 5021, parameterTypes, Void.TYPE).isSupported) {
            return;
        }
        synchronized (Collector.class) {
            // Installing works only while no instance exists, including one made by
            // initWithDefault; after that it throws.
            if (singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            singleton = instance;
        }
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        /**
         * Created on the first addCollector call and left null if none is added. The LinkedHashSet
         * drops a handler equal to one already added and keeps insertion order.
         */
        private Set<CollectorHandler> collectorHandlers;

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context == null");
            }
            mContext = context;
        }

        public Builder addCollector(CollectorHandler handler) {
            Class[] parameterTypes = new Class[]{CollectorHandler.class};
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, 5022, parameterTypes, Builder.class);
            if (patchProxyResult.isSupported) {
                return (Builder) patchProxyResult.result;
            }
            if (handler == null) {
                throw new IllegalArgumentException("CollectorHandler == null.");
            }

            if (this.collectorHandlers == null) {
                this.collectorHandlers = new LinkedHashSet<>();
            }
            this.collectorHandlers.add(handler);
            return this;
        }

        public Collector build() {
            Class[] parameterTypes = new Class[0];
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5023, parameterTypes, Collector.class);
            if (patchProxyResult.isSupported) {
                return (Collector) patchProxyResult.result;
            }
            // 未添加自定义handler时只使用内置handler
            int handlerCount = collectorHandlers != null ? collectorHandlers.size() : 0;
            // Copying into a fresh list means later addCollector calls on this builder do not
            // change a Collector that is already built.
            List<CollectorHandler> handlerList = new ArrayList<>(handlerCount);
            if (collectorHandlers != null) {
                for (CollectorHandler handler : collectorHandlers) {
                    handlerList.add(handler);
                }
            }
            return new Collector(mContext, handlerList);
        }
    }

    /**
     * dump relies on this contract: ID names the entry and is passed back to canHandle, collect
     * produces the raw text, and shouldCache decides whether the result is reused.
     */
    public interface CollectorHandler {
        boolean canHandle(String type);

        String collect();

        String ID();

        /**
         * 如果为{@code false}则每次获取信息时都会调起{@link #collect()} 进行收集
         */
        boolean shouldCache();
    }
}
