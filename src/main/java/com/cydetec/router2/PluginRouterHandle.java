/*
 * Resolves a route request against the plugin route tables and, when nothing matches, passes it on
 * to the next handler in mNext. Navigation finds a target class in classRouterTable and starts it
 * as a plugin activity through LjPlugin. getFragment tries the class table, reinitialises the
 * tables once on a miss, then tries the method table. ipc finds a provider class and queries it
 * through a content URI. Each lookup first hands the URI to PluginSchemaStorage.checkSchema; under
 * a plugin class loader it reads the tables of the main loader's copy of PluginRouteTableHub by
 * reflection.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.schemastorage.PluginSchemaStorage;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginRouterHandle extends BaseHandle implements RequestHandle {
    private static final String TAG = "PluginRouterHandle";

    public PluginRouterHandle(RouteRequest request) {
        super(request);
    }

    @Override
    public Object getFragment(Context context) {
        // A miss calls PluginRouteTableHub.init with the application context, which registers
        // changed plugins, then looks up once more; a second miss falls through to the method
        // table.
        Pair<String, ? extends Class<?>> pluginTarget = findPluginTarget();
        if(null != pluginTarget) {
            return generateFragment(pluginTarget.second);
        } else {
            //try again.
            LogUtil.e(TAG,"try again getFragment");
            PluginRouteTableHub.init(context.getApplicationContext());
            pluginTarget = findPluginTarget();
            if(null != pluginTarget) {
                return generateFragment(pluginTarget.second);
            }
        }

        Method meth = findMethodTarget();
        if (meth != null) {
            Object fragment = invokeMethod(meth);

            Bundle bundle = mRequest.getBundle();
            //达到与source类型相同的目的
            if (bundle != null && fragment != null) {

                // Checks by type, so a subclass of either Fragment type also gets the arguments.
                if (fragment instanceof Fragment) {
                    ((Fragment) fragment).setArguments(bundle);
                }

                if (fragment instanceof android.app.Fragment) {
                    ((android.app.Fragment) fragment).setArguments(bundle);
                }
            }

            // Once a method target matches, its result is returned even when null, so the next
            // handler is not tried.
            return fragment;
        }

        return mNext.getFragment(context);
    }

    @Override
    public Intent getIntent(Context context) {
        // Returns no intent; plugin navigation builds its own intent inside navigateToPlugin.
        return null;
    }

    @Override
    public boolean navigate(Context context) {
        // Falls back to the next handler only when no plugin activity was started.
        boolean succeed = navigateToPlugin(context);
        return succeed ? succeed : mNext.navigate(context);
    }

    @Override
    public boolean navigate(Fragment fragment) {
        // Prefers the hosting Activity, so navigateToPlugin needs no new-task flag; otherwise it
        // uses the fragment's context.
        Context context = fragment.getActivity();
        if (context == null) {
            context = fragment.getContext();
        }

        boolean succeed = navigateToPlugin(context);
        return succeed ? succeed : mNext.navigate(context);
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        Context context = fragment.getActivity();

        boolean succeed = navigateToPlugin(context);
        return succeed ? succeed : mNext.navigate(context);
    }

    /**
     * Returns false, so the caller tries the next handler, when the framework is missing, no class
     * route matches, or generateIntent gives null.
     */
    private boolean navigateToPlugin(Context context) {
        if (!PluginRouteTableHub.hasPluginFramework()) {
            return false;
        }

        Pair<String, ? extends Class<?>> pluginTarget = findPluginTarget();
        if (pluginTarget == null) {
            return false;
        }

        Intent intent = generateIntent(context, pluginTarget.second);
        if (intent == null) {
            return false;
        }

        // The table key is treated as a package name and mapped to a plugin name for LjPlugin.
        String packageName = pluginTarget.first;
        String className = pluginTarget.second.getName();
        // Starts for a result only when the request code is positive and the context is an
        // Activity; a code of 0 or below, or any other context, takes the plain start path.
        if (mRequest.mRequestCode > 0 && context instanceof Activity) {
            LogUtil.i(TAG, "start plugin activity for result, activity=" + className);
            intent.setComponent(new ComponentName(getPluginNameFromPackageName(packageName), className));
            return LjPlugin.startActivityForResult((Activity) context, intent, mRequest.mRequestCode, mRequest.getBundle());
        } else {
            LogUtil.i(TAG, "start plugin activity, activity=" + className);

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return LjPlugin.startActivity(context, intent, getPluginNameFromPackageName(packageName), className);
        }
    }

    /**
     * Scans the list for the first PluginInfo whose package name equals the argument. Returns an
     * empty string when the list is null, empty or has no match.
     */
    private String getPluginNameFromPackageName(String packageName) {
        String pluginName = "";
        List<PluginInfo> pluginInfos = LjPlugin.getPluginInfoList();
        if (null != pluginInfos && pluginInfos.size() > 0) {
            int size = pluginInfos.size();
            for (int i = 0; i < size; i++) {
                if (pluginInfos.get(i).getPackageName().equals(packageName)) {
                    pluginName = pluginInfos.get(i).getName();
                    break;
                }
            }
        }
        return pluginName;
    }

    @Override
    public Bundle ipc(Context context) {
        Class<? extends IpcProvider> clazz = findProviderTarget();

        if (clazz == null) {
            return null;
        }

        Uri uri = Uri.parse("content://" + clazz.getCanonicalName() + "?query_key=" + Uri.encode(mRequest.mUri.toString()));

        Bundle bundle = null;
        Cursor cursor = null;

        // The result is the Bundle stored under route_provider_bundle in the cursor's extras. Any
        // exception is logged and yields null, and the cursor is closed in every case.
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                bundle = cursor.getExtras().getBundle("route_provider_bundle");
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "PluginRouterHandle ipc exception:" + e.toString());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bundle;
    }

    /**
     * Returns the first entry, across all plugins, whose key the inherited match accepts for the
     * request URI, paired with the plugin key it was registered under. HashMap iteration order
     * decides which plugin wins when several keys match.
     */
    private Pair<String, ? extends Class<?>> findPluginTarget() {
        if (mRequest.mUri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }

        int matchTimes = 0;
        int pluginCount = 0;

        // check schema;
        PluginSchemaStorage.getInstance().checkSchema(mRequest.mUri);

        Set<Map.Entry<String, Map<String, Class<?>>>> entrySet;

        // Under a plugin class loader, this class sees its own copy of PluginRouteTableHub with
        // separate static fields. The table is therefore read from the copy loaded by
        // getMainClassLoader(). Any reflection failure gives an empty set and so a miss.
        if (isPluginClassLoader()) {
            try {
                Class clazz = Class.forName(PluginRouteTableHub.class.getName(), false, getMainClassLoader());
                Field field = clazz.getDeclaredField("classRouterTable");
                field.setAccessible(true);
                Map<String, Map<String, Class<?>>> classRouterTable = (Map<String, Map<String, Class<?>>>) field.get(clazz);
                entrySet = classRouterTable.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find class target in plugin route table error, uri:" + mRequest.mUri, e);
                entrySet = new HashSet<>();
            }
        } else {
            entrySet = PluginRouteTableHub.classRouterTable.entrySet();
        }

        String plugin = null;
        PluginRouteTableHub.classRouterRWL.readLock().lock();
        Class<?> target;
        try {
            for (Map.Entry<String, Map<String, Class<?>>> pluginEntry : entrySet) {
                String pluginName = pluginEntry.getKey();
                // pluginCount and matchTimes only feed the miss log: two plugins with 3 and 4 keys
                // and no match report 7 comparisons and 2 plugins.
                ++pluginCount;
                for (Map.Entry<String, Class<?>> entry : pluginEntry.getValue().entrySet()) {
                    ++matchTimes;
                    if (match(mRequest.mUri, entry.getKey())) {
                        target = entry.getValue();
                        LogUtil.i(TAG, "find navigate target in plugin route table, plugin=" + pluginName + ",target=" + target);
                        plugin = pluginName;
                        return Pair.create(plugin, target);
                    }
                }
            }
        } finally {
            PluginRouteTableHub.classRouterRWL.readLock().unlock();
            // Also runs after a match, because the return inside the loop still passes through
            // finally. It logs when LjPlugin has no context for the matched plugin.
            if (!TextUtils.isEmpty(plugin) && LjPlugin.fetchContext(plugin) == null) {
                LogUtil.e(TAG, "LjPlugin.fetchContext(" + plugin + ") = null");
            }
        }
        OnNotFindUri(mRequest.mUri,matchTimes,pluginCount);
        return null;
    }

    /**
     * Logs the counts gathered by the failed scan and dumps the stored schema to help explain the
     * miss.
     */
    private void OnNotFindUri(String uri, int matchTimes, int pluginCount) {
        LogUtil.e(TAG,"find " + matchTimes + " times, not find uri:" + uri.toString() );
        LogUtil.e(TAG,"cur state plugin count = "  + pluginCount );

        PluginSchemaStorage.getInstance().dumpSchema();
    }

    @Override
    protected Method findMethodTarget() {
        if (mRequest.mUri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }

        // check schema;
        PluginSchemaStorage.getInstance().checkSchema(mRequest.mUri);

        Set<Map.Entry<String, Method>> entrySet;
        // Same cross-loader read as findPluginTarget, through the field named methodRouterTable.
        if (isPluginClassLoader()) {
            try {
                Class clazz = Class.forName(PluginRouteTableHub.class.getName(), false, getMainClassLoader());
                Field field = clazz.getDeclaredField("methodRouterTable");
                field.setAccessible(true);
                Map<String, Method> methodRouterTable = (Map<String, Method>) field.get(clazz);
                entrySet = methodRouterTable.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find class target in plugin route table error, uri:" + mRequest.mUri, e);
                entrySet = new HashSet<>();
            }
        } else {
            entrySet = PluginRouteTableHub.methodRouterTable.entrySet();
        }

        Method meth;
        PluginRouteTableHub.methodRouterRWL.readLock().lock();
        try {
            for (Map.Entry<String, Method> entry : entrySet) {
                if (match(mRequest.mUri, entry.getKey())) {
                    meth = entry.getValue();
                    LogUtil.i(TAG, "find method target in route table, method=" + meth);
                    return meth;
                }
            }
        } finally {
            PluginRouteTableHub.methodRouterRWL.readLock().unlock();
        }

        return null;
    }

    /**
     * Under a plugin class loader it reads classProviderTable from the main loader's copy of
     * PluginRouteTableHub; otherwise it reads RouteTableHub.classProviderTable. The first key the
     * inherited match accepts wins.
     */
    private Class<? extends IpcProvider> findProviderTarget() {
        if (mRequest.mUri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }

        // check schema;
        PluginSchemaStorage.getInstance().checkSchema(mRequest.mUri);

        Set<Map.Entry<String, Class<? extends IpcProvider>>> entrySet;
        if (isPluginClassLoader()) {
            try {
                Class clazz = Class.forName(PluginRouteTableHub.class.getName(), false, getMainClassLoader());
                Field field = clazz.getDeclaredField("classProviderTable");
                field.setAccessible(true);
                Map<String, Class<? extends IpcProvider>> classProviderTable = (Map<String, Class<? extends IpcProvider>>) field.get(clazz);
                entrySet = classProviderTable.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find provider target in plugin route table error, uri:" + mRequest.mUri, e);
                entrySet = new HashSet<>();
            }
        } else {
            entrySet = RouteTableHub.classProviderTable.entrySet();
        }

        for (Map.Entry<String, Class<? extends IpcProvider>> entry : entrySet) {
            if (match(mRequest.mUri, entry.getKey())) {
                Class<? extends IpcProvider> target = entry.getValue();
                LogUtil.i(TAG, "find provider target in route table, target=" + target);
                return target;
            }
        }

        return null;
    }
}
