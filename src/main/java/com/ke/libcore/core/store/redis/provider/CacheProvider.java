/*
 * Gives callers the shared cache of the fixed module named module_com, built with the default
 * sizes through RedisCacheManager on first use.
 */
package com.ke.libcore.core.store.redis.provider;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.store.redis.client.ModuleCache;
import com.ke.libcore.core.store.redis.client.RedisCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CacheProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ModuleCache getModuleCache() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1208, new Class[0], ModuleCache.class);
        if (proxy.isSupported) {
            return (ModuleCache) proxy.result;
        }
        RedisCacheManager instance = RedisCacheManager.getInstance();
        // Takes the application context from EngineApplication, so callers pass none; repeated
        // calls return the same module while it stays in the registry.
        return instance.openModule(EngineApplication.getInstance().getApplicationContext(), "module_com");
    }
}
