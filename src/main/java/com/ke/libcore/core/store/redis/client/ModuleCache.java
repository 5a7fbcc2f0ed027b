/*
 * Caches values per key in two in-memory LRU maps, one for objects and one for strings, backed by
 * one on-disk store where objects are kept as JSON text. Writes and removals update memory at once
 * and hand the disk work to a single background thread, so disk operations run one at a time in
 * the order they were queued. Reads check memory first: getObject and getString fall back to a
 * blocking disk read, while peekObject only queues one. A value read from disk goes into memory
 * only if no newer value arrived there during the read.
 */
package com.ke.libcore.core.store.redis.client;

import android.text.TextUtils;
import android.util.LruCache;

import com.ke.libcore.core.store.redis.disk.DiskCache;
import com.ke.libcore.core.store.redis.disk.DiskCache.DiskCacheEditor;
import com.ke.libcore.core.store.redis.disk.DiskCache.DiskCacheSnapshot;
import com.ke.libcore.core.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 简单的由内存缓存和磁盘缓存组成的缓存器
 */
public class ModuleCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String moduleName;
    /**
     * Holds objects by key. An LruCache built with the plain constructor counts entries, so
     * memoryCacheSize here is a number of entries, not bytes.
     */
    private LruCache<String, Object> memoryCache;
    /**
     * Holds strings apart from objects, with the same capacity; getString and putString touch only
     * this map.
     */
    private LruCache<String, String> stringMemoryCache;

    /**
     * Null until initDiskCache succeeds; every disk helper below reads it once and does nothing
     * when it is null.
     */
    private DiskCache diskCache;
    /**
     * One worker thread with a queue of five. DiscardPolicy drops a task without error when the
     * worker is busy and five tasks are already waiting, so a save, removal or load can be lost
     * during bursts.
     */
    private ExecutorService mExecutorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(5), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Only classes in this package can construct it; opening the disk store runs on the calling
     * thread.
     */
    ModuleCache(String moduleName, int memoryCacheSize, File directory, int diskCacheSize) {
        this.moduleName = moduleName;
        this.memoryCache = new LruCache<>(memoryCacheSize);
        this.stringMemoryCache = new LruCache<>(memoryCacheSize);
        initDiskCache(directory, diskCacheSize);
    }

    /**
     * Opens the store at directory with maxSize; a failure to open is only printed.
     */
    public void initDiskCache(File directory, int maxSize) {
        // An installed PatchProxy patch can take over the call; when it reports isSupported the
        // method returns at once, and the same check opens every method below.
        if (PatchProxy.proxy(new Object[]{directory, Integer.valueOf(maxSize)}, this, changeQuickRedirect, false, 1130, new Class[]{File.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Closing first keeps a repeated call from leaving the previously opened store open.
        tearDown();
        try {
            this.diskCache = DiskCache.open(directory, 1, 1, (long) maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the disk store if one was opened; a close error is printed and swallowed.
     */
    public void tearDown() {
        DiskCache diskCache;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1131, new Class[0], Void.TYPE).isSupported || (diskCache = this.diskCache) == null) {
            return;
        }
        try {
            diskCache.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只读内存缓存，未命中时异步从磁盘加载
     */
    public <T> T peekObject(String key, Class<T> type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 1133, new Class[]{String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // An empty key returns null without touching either cache or queuing a load.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object cached;
        synchronized (this.memoryCache) {
            cached = this.memoryCache.get(key);
        }
        // A miss returns null now but queues a disk load that fills memoryCache. For example, the
        // first peek of "user" returns null, and after the worker parses the stored JSON the next
        // peek returns the object.
        if (cached == null) {
            loadObjectAsync(key, type);
        }
        return (T) cached;
    }

    /**
     * Returns the in-memory object; on a miss the disk read and JSON parse run on the calling
     * thread.
     */
    public <T> T getObject(String key, Class<T> type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 1136, new Class[]{String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object cached;
        synchronized (this.memoryCache) {
            cached = this.memoryCache.get(key);
        }
        return cached != null ? (T) cached : loadObjectFromDisk(key, type);
    }

    public String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1138, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty key gives "" rather than null.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cached;
        synchronized (this.stringMemoryCache) {
            cached = this.stringMemoryCache.get(key);
        }
        // An empty cached string counts as a miss, which matches putString never storing one.
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        // This disk read blocks the caller and yields "" when nothing is stored.
        return loadStringFromDisk(key);
    }

    /**
     * Memory is updated first, so reads see the value before the background JSON write reaches
     * disk. Only memoryCache changes, so getString for the same key can still return an older
     * cached string.
     */
    public void putObject(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1139, new Class[]{String.class, Object.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        synchronized (this.memoryCache) {
            this.memoryCache.put(key, value);
        }
        saveObjectAsync(key, value);
    }

    /**
     * Empty values are ignored, so clearing a key has to go through remove.
     */
    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1140, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        synchronized (this.stringMemoryCache) {
            this.stringMemoryCache.put(key, value);
        }
        saveStringAsync(key, value);
    }

    /**
     * The disk removal is queued behind any earlier queued write for this key, so on the single
     * worker that write cannot bring the entry back afterwards.
     */
    public void remove(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1141, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (this.memoryCache) {
            this.memoryCache.remove(key);
        }
        synchronized (this.stringMemoryCache) {
            this.stringMemoryCache.remove(key);
        }
        removeAsync(key);
    }

    private void saveObjectToDisk(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1142, new Class[]{String.class, Object.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        // The object is written as JSON through saveStringToDisk on this worker. An object and a
        // string under the same key therefore share one disk entry.
        saveStringToDisk(key, JsonUtils.toJson(value));
    }

    /**
     * Runs on the worker. Locking the store object serialises this write with the disk reads that
     * getString and getObject make on caller threads.
     */
    private void saveStringToDisk(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1143, new Class[]{String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        DiskCache diskCache = this.diskCache;
        if (diskCache == null) {
            return;
        }
        synchronized (diskCache) {
            DiskCacheEditor diskCacheEditor = null;
            try {
                diskCacheEditor = this.diskCache.edit(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception from edit leaves the editor null, and the write is then skipped.
            if (diskCacheEditor != null) {
                try {
                    // Index 0 is the only slot this class uses; loadStringFromDisk reads the same
                    // index.
                    diskCacheEditor.set(0, value);
                    diskCacheEditor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the worker; an error is printed, and the memory maps stay cleared either way.
     */
    private void removeFromDisk(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1144, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }
        DiskCache diskCache = this.diskCache;
        if (diskCache == null) {
            return;
        }
        try {
            synchronized (diskCache) {
                this.diskCache.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by getString directly and by loadObjectFromDisk for the JSON text; it yields "" for an
     * empty key, a missing store, a missing entry or a read error.
     */
    private String loadStringFromDisk(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1145, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        DiskCache diskCache = this.diskCache;
        if (diskCache == null) {
            return "";
        }
        String value = "";
        synchronized (diskCache) {
            try {
                DiskCacheSnapshot diskCacheSnapshot = this.diskCache.get(key);
                if (diskCacheSnapshot != null) {
                    value = diskCacheSnapshot.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Memory is filled only if it is still empty, so a putString made while this read held the
        // lock is not overwritten by the older disk value.
        String cached;
        synchronized (this.stringMemoryCache) {
            cached = this.stringMemoryCache.get(key);
        }
        if (TextUtils.isEmpty(cached) && !TextUtils.isEmpty(value)) {
            synchronized (this.stringMemoryCache) {
                this.stringMemoryCache.put(key, value);
            }
        }
        return value;
    }

    /**
     * Parses the disk string as type; through loadStringFromDisk the raw JSON also lands in
     * stringMemoryCache.
     */
    private <T> T loadObjectFromDisk(String key, Class<T> type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 1146, new Class[]{String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Object fromJson = JsonUtils.fromJson(loadStringFromDisk(key), type);
        Object cached;
        synchronized (this.memoryCache) {
            cached = this.memoryCache.get(key);
        }
        // Same rule as for strings: a putObject made during the read keeps its newer value.
        if (cached == null && fromJson != null) {
            synchronized (this.memoryCache) {
                this.memoryCache.put(key, fromJson);
            }
        }
        return (T) fromJson;
    }

    private void saveObjectAsync(final String key, final Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1148, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1154, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ModuleCache.this.saveObjectToDisk(key, value);
            }
        });
    }

    private void saveStringAsync(final String key, final String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1149, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1155, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ModuleCache.this.saveStringToDisk(key, value);
            }
        });
    }

    private void removeAsync(final String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1150, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1156, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ModuleCache.this.removeFromDisk(key);
            }
        });
    }

    /**
     * Called from peekObject; the worker keeps the loaded object only in memoryCache and discards
     * the return value.
     */
    private <T> void loadObjectAsync(final String key, final Class<T> type) {
        if (PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 1152, new Class[]{String.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1158, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ModuleCache.this.loadObjectFromDisk(key, type);
            }
        });
    }
}
