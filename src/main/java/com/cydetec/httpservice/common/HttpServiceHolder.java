/*
 * Keeps a process-wide registry of CommonHttpService.InitResult objects keyed by string, so code
 * loaded by different class loaders can share or keep apart their HTTP service setups. Registering
 * runs CommonHttpService.init on a dependency and, when caching is asked for, stores the result
 * under the key; lookups read the same map back and unregistering removes the entry. Host keys are
 * the plugin name, an underscore and a class loader's hash code, so a lookup only finds an entry
 * when it builds the key from the same name and loader used at registration. Every method that
 * touches the map synchronizes on the class.
 */
package com.cydetec.httpservice.common;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 管理HttpService实例
 */
public class HttpServiceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all lookups and registrations; entries are added only through the caching path of
     * the three-argument registerHttpService, which the host variant always takes.
     */
    private static final ConcurrentMap<String, CommonHttpService.InitResult> sHttpServiceMap = new ConcurrentHashMap<>();

    /**
     * 初始化HttpService
     */
    public static synchronized CommonHttpService.InitResult registerHttpService(String pluginName, CommonDependency dependency) {
        // If PatchProxy reports the call as supported, its result is returned in place of the
        // body; every method here starts with this same check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, dependency}, null, changeQuickRedirect, true, 6682, new Class[]{String.class, CommonDependency.class}, CommonHttpService.InitResult.class);
        if (proxyResult.isSupported) {
            return (CommonHttpService.InitResult) proxyResult.result;
        }
        // Passes cache false, so each call builds a fresh InitResult and stores nothing, and
        // getHttpService will not find it later.
        return registerHttpService(pluginName, dependency, false);
    }

    public static synchronized CommonHttpService.InitResult registerHttpService(String pluginName, CommonDependency dependency, boolean cache) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, dependency, new Byte(cache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6683, new Class[]{String.class, CommonDependency.class, boolean.class}, CommonHttpService.InitResult.class);
        if (proxyResult.isSupported) {
            return (CommonHttpService.InitResult) proxyResult.result;
        }
        // An empty name or a null dependency throws IllegalArgumentException rather than returning
        // null, unlike the lookup methods.
        if (!TextUtils.isEmpty(pluginName) && dependency != null) {
            // With cache false, an entry already stored under the same key is neither returned nor
            // replaced.
            if (cache && sHttpServiceMap.containsKey(pluginName) && sHttpServiceMap.get(pluginName) != null) {
                return sHttpServiceMap.get(pluginName);
            } else {
                CommonHttpService.InitResult result = CommonHttpService.init(dependency);
                if (cache) {
                    // The check above means this runs only when no entry was stored for the key,
                    // so an existing result is never overwritten here.
                    sHttpServiceMap.put(pluginName, result);
                }
                return result;
            }

        } else {
            throw new IllegalArgumentException("param pluginName or dependency is null.");
        }
    }

    /**
     * 注册当前宿主的Http
     */
    public static synchronized CommonHttpService.InitResult registerHttpServiceInHost(String pluginName, CommonDependency dependency) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, dependency}, null, changeQuickRedirect, true, 6684, new Class[]{String.class, CommonDependency.class}, CommonHttpService.InitResult.class);
        if (proxyResult.isSupported) {
            return (CommonHttpService.InitResult) proxyResult.result;
        }
        if (!TextUtils.isEmpty(pluginName) && dependency != null) {
            // A class from the bootstrap loader reports a null loader, which would leave the key
            // without a loader part, so it is refused.
            if (HttpServiceHolder.class.getClassLoader() == null)
                throw new NullPointerException("registerHttpServiceInHost HttpServiceHolder.class.getClassLoader() is null.");
            // Caching is forced on, so a repeat host registration under the same name returns the
            // first InitResult instead of running init again; for example, name "net" and a loader
            // hash of 1234 store under "net_1234".
            return registerHttpService(getHttpServiceHostKey(pluginName), dependency, true);

        } else {
            throw new IllegalArgumentException("param pluginName or dependency is null.");
        }
    }

    /**
     * 获取当前宿主的http
     */
    public static synchronized CommonHttpService.InitResult getHttpServiceInHost(String pluginName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName}, null, changeQuickRedirect, true, 6685, new Class[]{String.class}, CommonHttpService.InitResult.class);
        if (proxyResult.isSupported) {
            return (CommonHttpService.InitResult) proxyResult.result;
        }
        // Uses this class's own loader, giving the same key registerHttpServiceInHost stored, so
        // it finds that entry.
        return getHttpService(pluginName, HttpServiceHolder.class.getClassLoader());
    }

    /**
     * 获取flutter插件的http，根据classlader来区分
     */
    public static synchronized CommonHttpService.InitResult getHttpServiceForFlutter(String pluginName, ClassLoader classLoader) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, classLoader}, null, changeQuickRedirect, true, 6686, new Class[]{String.class, ClassLoader.class}, CommonHttpService.InitResult.class);
        if (proxyResult.isSupported) {
            return (CommonHttpService.InitResult) proxyResult.result;
        }
        // Finds only an entry whose key was built from the same name and this exact loader.
        return getHttpService(pluginName, classLoader);
    }

    public static synchronized CommonHttpService.InitResult getHttpService(String pluginName, ClassLoader classLoader) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, classLoader}, null, changeQuickRedirect, true, 6687, new Class[]{String.class, ClassLoader.class}, CommonHttpService.InitResult.class);
        if (proxyResult.isSupported) {
            return (CommonHttpService.InitResult) proxyResult.result;
        }
        // Logs and returns null instead of throwing, so callers must handle a null result.
        if (TextUtils.isEmpty(pluginName) || classLoader == null) {
            Log.e("HttpService", "HttpServiceHolder.param.pluginName or classLoader is null");
            return null;
        } else {
            return getHttpService(getHttpServiceKey(pluginName, classLoader));
        }
    }

    public static synchronized CommonHttpService.InitResult getHttpService(String pluginName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName}, null, changeQuickRedirect, true, 6688, new Class[]{String.class}, CommonHttpService.InitResult.class);
        if (proxyResult.isSupported) {
            return (CommonHttpService.InitResult) proxyResult.result;
        }
        // A null name goes straight to ConcurrentHashMap, which throws NullPointerException for
        // null keys; an unknown key returns null.
        if (!sHttpServiceMap.containsKey(pluginName)) {
            return null;
        } else {
            return sHttpServiceMap.get(pluginName);
        }
    }

    /**
     * 注销HttpService
     */
    public static synchronized void unregisterHttpService(String pluginName) {
        if (PatchProxy.proxy(new Object[]{pluginName}, null, changeQuickRedirect, true, 6689, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empty names and unknown keys are ignored, so removing the same name twice does nothing
        // the second time.
        if (TextUtils.isEmpty(pluginName) || !sHttpServiceMap.containsKey(pluginName)) {
            return;
        } else {
            sHttpServiceMap.remove(pluginName);
            return;
        }
    }


    public static String getHttpServiceHostKey(String pluginName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName}, null, changeQuickRedirect, true, 6690, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getHttpServiceKey(pluginName, HttpServiceHolder.class.getClassLoader());
    }

    public static String getHttpServiceKey(String pluginName, ClassLoader classLoader) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pluginName, classLoader}, null, changeQuickRedirect, true, 6691, new Class[]{String.class, ClassLoader.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null loader gives the name with a trailing underscore, such as "net_"; otherwise the
        // key ends in the loader's hash code.
        return pluginName + "_" + (classLoader != null ? classLoader.hashCode() : "");
    }
}
