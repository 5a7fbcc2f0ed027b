/*
 * Singleton that maps each route key to the plugin that declares it. Through SchemaFile it also
 * stores each plugin's file MD5, the app version code and a has-MD5 flag. At start it reads the
 * stored map, and checkChangePlugin picks plugins whose file or app version changed and drops
 * their keys. New keys come in through putData, and saveMD5 and writeSchemaToFile persist the
 * result. checkSchema then loads a plugin's table the first time one of its uris is requested.
 */
package com.cydetec.router2.schemastorage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.router2.PluginRouteTableHub;
import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Remembers which plugin owns which route key (persisted through SchemaFile), so that a plugin's
 * route table is loaded only when it changed (file MD5 or app version) or when one of its uris is
 * first requested.
 */
public class PluginSchemaStorage {
    private static final String TAG = "PluginSchemaStorage";
    private static final PluginSchemaStorage INSTANCE = new PluginSchemaStorage();

    private final SchemaFile mSchemaFile = new SchemaFile();
    /**
     * route key -> plugin name
     */
    private final Map<String, String> mSchema = new HashMap<>();
    /**
     * Set by setContext; checkSchema loads nothing while it is null.
     */
    private Context mContext;

    private PluginSchemaStorage() {
    }

    public static PluginSchemaStorage getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mContext != null) {
            mSchemaFile.initSharedPreferences(mContext);
        }
    }

    public synchronized void loadSchemaFromFile(Context context) {
        Map<String, String> stored = mSchemaFile.readFromFile(context);
        if (stored != null) {
            // Stored entries are merged over the current map rather than replacing it.
            mSchema.putAll(stored);
        }
    }

    public synchronized void writeSchemaToFile(Context context) {
        // A copy taken under the lock is handed to SchemaFile, so later changes to mSchema do not
        // reach it.
        mSchemaFile.writeToFile(context, new HashMap<>(mSchema));
    }

    /**
     * Plugins to register again, as (plugin name, file MD5): those whose MD5 differs from the
     * stored one, or all of them after an app update. Their old route keys are dropped.
     */
    public synchronized List<Pair<String, String>> checkChangePlugin(Context context, List<PluginInfo> plugins) {
        List<Pair<String, String>> changed = new ArrayList<>();
        if (plugins == null || plugins.isEmpty()) {
            return changed;
        }
        // A version mismatch marks every plugin changed; getAppVersionCode gives 0 when the
        // package lookup fails.
        boolean appUpdated = mSchemaFile.getVersionCode(context) != getAppVersionCode(context);
        for (PluginInfo info : plugins) {
            // A plugin with no path or an unreadable MD5 gets a null MD5 and always counts as
            // changed. saveMD5 never stores a null MD5, so the plugin stays changed on later
            // starts.
            String md5 = info.getPath() != null ? MD5Util.readMD5(info.getPath()) : null;
            // Stored MD5s are keyed by package name, while route keys use the plugin name; saveMD5
            // maps the name back through findPackageName.
            String stored = mSchemaFile.getPluginMD5(context, info.getPackageName());
            if (appUpdated || md5 == null || !md5.equals(stored)) {
                changed.add(Pair.create(info.getName(), md5));
                removePlugin(info.getName());
            }
        }
        return changed;
    }

    private void removePlugin(String pluginName) {
        // Keys are collected first, since removing entries while iterating the entry set would
        // throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : mSchema.entrySet()) {
            if (TextUtils.equals(entry.getValue(), pluginName)) {
                keys.add(entry.getKey());
            }
        }
        for (String key : keys) {
            mSchema.remove(key);
        }
    }

    public synchronized void saveMD5(Context context, List<Pair<String, String>> changePlugins) {
        if (changePlugins == null) {
            return;
        }
        List<PluginInfo> plugins = LjPlugin.getPluginInfoList();
        for (Pair<String, String> plugin : changePlugins) {
            String packageName = findPackageName(plugins, plugin.first);
            if (!TextUtils.isEmpty(packageName) && plugin.second != null) {
                mSchemaFile.savePluginMD5(context, packageName, plugin.second);
            }
        }
        // The version code and flag are saved even for an empty list, so an app update is marked
        // as seen only once.
        mSchemaFile.saveVersionCode(context, getAppVersionCode(context));
        mSchemaFile.saveHasMD5Flag(context);
    }

    /**
     * When MD5s are stored but no schema survived (e.g. the schema file was lost), the MD5s are
     * cleared so that the next start registers every plugin again.
     */
    public synchronized void checkAllPluginMD5(Context context, List<PluginInfo> plugins) {
        if (plugins == null || plugins.isEmpty()) {
            return;
        }
        // Without this, the unchanged MD5s would let checkChangePlugin skip every plugin, and the
        // empty map would never be refilled.
        if (mSchema.isEmpty() && mSchemaFile.isHasMD5(context) && !mSchemaFile.AllMD5isEmpty(context)) {
            LogUtil.w(TAG, "schema lost, clear plugin md5");
            mSchemaFile.clearMD5(context);
        }
    }

    public synchronized void putData(String pluginName, Set<String> keys) {
        if (keys == null || TextUtils.isEmpty(pluginName)) {
            return;
        }
        for (String key : keys) {
            // A key already owned by another plugin is taken over by this one.
            mSchema.put(key, pluginName);
        }
    }

    /**
     * Loads the route table of the plugin owning this uri if it is not loaded yet.
     */
    public void checkSchema(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        String plugin;
        synchronized (this) {
            plugin = mSchema.get(uri);
            if (plugin == null) {
                Uri u = Uri.parse(uri);
                plugin = mSchema.get(u.getScheme() + "://" + u.getAuthority() + (u.getPath() != null ? u.getPath() : ""));
            }
        }
        // The plugin is registered outside the lock, so other map calls are not held up while it
        // loads.
        if (plugin != null && mContext != null && !PluginRouteTableHub.isLoad(uri)) {
            LogUtil.i(TAG, "load plugin " + plugin + " for " + uri);
            PluginRouteTableHub.registerPlugin(mContext, plugin);
        }
    }

    public synchronized void dumpSchema() {
        LogUtil.i(TAG, "schema size = " + mSchema.size());
        for (Map.Entry<String, String> entry : mSchema.entrySet()) {
            LogUtil.i(TAG, entry.getKey() + " -> " + entry.getValue());
        }
    }

    private static String findPackageName(List<PluginInfo> plugins, String pluginName) {
        if (plugins != null) {
            for (PluginInfo info : plugins) {
                if (TextUtils.equals(info.getName(), pluginName)) {
                    return info.getPackageName();
                }
            }
        }
        return null;
    }

    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
