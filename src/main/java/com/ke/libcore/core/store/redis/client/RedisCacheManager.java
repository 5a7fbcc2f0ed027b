/*
 * Keeps one process-wide registry of ModuleCache instances keyed by module name, each with its own
 * directory under the app cache. createModule returns the existing instance for a name or builds
 * one, and the registry holds at most six, dropping the least recently used module when a seventh
 * is added. openModule is the shortcut that uses the default sizes.
 */
package com.ke.libcore.core.store.redis.client;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按模块管理缓存单元，最近最少使用的模块超出上限后被移出
 */
public class RedisCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile RedisCacheManager instance;

    /**
     * 资源存放的总目录名称
     */
    private String cacheDirName = "cache-redis";
    /**
     * 最多的模块数
     */
    private final int MAX_MODULES = 6;
    /**
     * 默认内存缓存容量（条目数）
     */
    private final int memoryCacheSize = 5 * 1024 * 1024;
    /**
     * 默认磁盘缓存大小
     */
    private final int diskCacheSize = 15 * 1024 * 1024;

    /**
     * Access-ordered, so each get moves a module to the end and the head is always the one used
     * longest ago; createModule guards it with its own lock.
     */
    private LinkedHashMap<String, ModuleCache> moduleCaches;

    private RedisCacheManager() {
        // removeEldestEntry runs after each put and removes the head once size exceeds
        // MAX_MODULES. Example: with six modules registered, opening a new seventh removes the one
        // opened longest ago.
        moduleCaches = new LinkedHashMap<String, ModuleCache>(0, 0.75f, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false, 1129, new Class[]{Map.Entry.class}, Boolean.TYPE);
                return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : size() > MAX_MODULES;
            }
        };
    }

    public static RedisCacheManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1125, new Class[0], RedisCacheManager.class);
        if (proxy.isSupported) {
            return (RedisCacheManager) proxy.result;
        }
        if (instance == null) {
            synchronized (RedisCacheManager.class) {
                if (instance == null) {
                    instance = new RedisCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 以默认缓存大小打开模块
     */
    public ModuleCache openModule(Context context, String moduleName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, moduleName}, this, changeQuickRedirect, false, 1126, new Class[]{Context.class, String.class}, ModuleCache.class);
        // The defaults go disk size first, as createModule expects: 15 * 1024 * 1024 for disk and
        // 5 * 1024 * 1024 as the memory entry count.
        return proxy.isSupported ? (ModuleCache) proxy.result : createModule(context, moduleName, diskCacheSize, memoryCacheSize);
    }

    /**
     * 创建缓存单元
     *
     * @param moduleName      模块名
     * @param diskCacheSize   磁盘缓存大小
     * @param memoryCacheSize 内存缓存容量
     */
    public ModuleCache createModule(Context context, String moduleName, int diskCacheSize, int memoryCacheSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, moduleName, Integer.valueOf(diskCacheSize), Integer.valueOf(memoryCacheSize)}, this, changeQuickRedirect, false, 1127, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, ModuleCache.class);
        if (proxy.isSupported) {
            return (ModuleCache) proxy.result;
        }
        // Invalid input returns null rather than throwing, so callers must check the result.
        if (context == null || TextUtils.isEmpty(moduleName) || diskCacheSize <= 0 || memoryCacheSize <= 0) {
            return null;
        }
        // Holding the map's lock makes look-up and insertion one step, so concurrent callers with
        // the same name share one instance. Sizes apply only when a module is first built; later
        // calls return the existing one whatever sizes they pass.
        synchronized (moduleCaches) {
            ModuleCache mCache = moduleCaches.get(moduleName);
            if (mCache == null) {
                File mDir = getModuleDir(context, moduleName);
                // ModuleCache takes the memory size before the directory and disk size, the
                // reverse of this method's parameters.
                mCache = new ModuleCache(moduleName, memoryCacheSize, mDir, diskCacheSize);
                moduleCaches.put(moduleName, mCache);
            }
            return mCache;
        }
    }

    /**
     * 按模块存储的目录
     */
    private File getModuleDir(Context context, String moduleName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, moduleName}, this, changeQuickRedirect, false, 1128, new Class[]{Context.class, String.class}, File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        // Example: module "module_com" maps to the app cache directory, then cache-redis, then
        // module_com.
        File mDir = new File(context.getApplicationContext().getCacheDir() + File.separator + cacheDirName, moduleName);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        return mDir;
    }
}
