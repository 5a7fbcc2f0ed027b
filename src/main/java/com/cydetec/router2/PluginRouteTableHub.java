/*
 * Builds process-wide route tables for plugins loaded through the LjPlugin framework. init asks
 * PluginSchemaStorage which plugins changed, and registerPlugin reads each such plugin's
 * BuildConfig.ALL_MODULES list. registerModules then instantiates one generated RouteTable class
 * per module through the plugin's class loader and lets it fill a class map and a method map.
 * Class maps are stored per plugin name in classRouterTable, and methods are merged into the flat
 * methodRouterTable; each table has its own read-write lock and is read by isLoad and
 * PluginRouterHandle. Each entry point returns at once when the LjPlugin class cannot be loaded.
 */
package com.cydetec.router2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.schemastorage.PluginSchemaStorage;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PluginRouteTableHub {
    private static final String TAG = "PluginRouteTableHub";
    private static final String ROUTE_SUFFIX = "RouteTable";
    private static final String ROUTER_BUILD_CONFIG = "BuildConfig";

    private static final String IPC_PACKAGE_NAME = "com.cydetec.router2.ipc";

    private static final String PACKAGE_NAME = "com.cydetec.router2";
    private static final String IPC_PROVIDER_SUFFIX = "IpcProvider";

    private static final String DOT = ".";
    private static final String ALL_MODULES = "ALL_MODULES";
    private static final String PLUGIN_FRAMEWORK = "com.ke.ljplugin.LjPlugin";

    /**
     * Plugin name to that plugin's map of route key to target class; registerModules replaces one
     * plugin's map as a whole. PluginRouterHandle looks this field up by name through reflection,
     * so renaming it breaks that lookup.
     */
    static Map<String, Map<String, Class<?>>> classRouterTable = new HashMap<>();
    static ReadWriteLock classRouterRWL = new ReentrantReadWriteLock();

    /**
     * Route key to method for all plugins together; putAll lets a key registered later overwrite
     * an earlier one. PluginRouterHandle also reads this field by name through reflection.
     */
    static Map<String, Method> methodRouterTable = new HashMap<>();
    static ReadWriteLock methodRouterRWL = new ReentrantReadWriteLock();

    /**
     * PluginRouterHandle reads this field by name through reflection when a plugin class loader is
     * active.
     */
    static Map<String, Class<? extends IpcProvider>> classProviderTable = new HashMap<>();
    static Map<String, Class<ParamInjector>> injectors = new HashMap<>();

    /**
     * Order matters: storage gets the context and the saved schema before checkChangePlugin
     * compares it with the installed plugin list. The schema file and MD5s are written only after
     * the changed plugins were registered. Only changed plugins are registered here.
     */
    static void init(Context context) {
        if (!hasPluginFramework()) {
            return;
        }

        PluginSchemaStorage.getInstance().setContext(context);

        PluginSchemaStorage.getInstance().loadSchemaFromFile(context);

        List<PluginInfo> plugins = LjPlugin.getPluginInfoList();

        // The first element of each pair is used as the plugin name; the whole list is later
        // handed to saveMD5.
        List<Pair<String, String>> changePlugins = PluginSchemaStorage.getInstance().checkChangePlugin(context,plugins);

        if (null != changePlugins && changePlugins.size() > 0 ) {
            List<String> changePluginNames = new ArrayList<>();
            for (Pair<String, String> changePlugin : changePlugins) {
                changePluginNames.add(changePlugin.first);
            }

            registerPlugin(context,changePluginNames.toArray(new String[0]));

        }

        if(LogUtil.isDebug()) {
            dumpRouterInfo();
            PluginSchemaStorage.getInstance().dumpSchema();
        }

        if (null != changePlugins && changePlugins.size() > 0 ) {
            PluginSchemaStorage.getInstance().writeSchemaToFile(context);
            PluginSchemaStorage.getInstance().saveMD5(context, changePlugins);
        }

        // Runs on every call, whether or not any plugin changed.
        PluginSchemaStorage.getInstance().checkAllPluginMD5(context,plugins);

    }

    /**
     * For each name, loads <name>.BuildConfig through the plugin's class loader and splits its
     * ALL_MODULES string on commas; for example, "home,search" gives modules home and search. A
     * null instance, or one from this library's own class loader, skips the plugin. An exception
     * while reading the field leaves moduleArray null, so registerModules only logs a warning for
     * that plugin.
     */
    public static void registerPlugin(Context context, String... pluginNames) {
        if (!hasPluginFramework()) {
            return;
        }

        LogUtil.i(TAG, "register plugins:" + Arrays.toString(pluginNames));
        for (String pluginName : pluginNames) {
            String buildConfigName = pluginName + DOT + ROUTER_BUILD_CONFIG;
            String[] moduleArray = null;
            try {
                Object fieldObject = fetchPluginClass(pluginName, buildConfigName);
                if (fieldObject == null || isSameClassLoader(fieldObject)) {
                    continue;
                }
                String modules = (String) fieldObject.getClass().getField(ALL_MODULES).get(fieldObject);

                moduleArray = modules.split(",");
                // Only a string made of commas alone, such as ",,", splits to zero elements; an
                // empty string yields one empty module name.
                if (moduleArray.length == 0) {
                    continue;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, pluginName + ":" + e.getMessage());
            }

            registerModules(pluginName, moduleArray);
        }
    }

    /**
     * True exactly when the LjPlugin class can be loaded; a ClassNotFoundException is logged and
     * means no framework.
     */
    static boolean hasPluginFramework() {
        try {
            return Class.forName(PLUGIN_FRAMEWORK) != null;
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG,e.getMessage());
        }

        return false;
    }

    /**
     * Every route table of this plugin writes into the same classMap, so a key repeated across
     * modules keeps the last module's class. Exceptions are caught per module, so one bad module
     * doesn't stop the rest. The map is stored even when it is empty, replacing any earlier map
     * for this plugin.
     */
    static void registerModules(String pluginName, String... modules) {
        if (modules == null || modules.length == 0 || TextUtils.isEmpty(pluginName)) {
            LogUtil.w(TAG, "empty modules or valid plugin name");
            return;
        }

        // Rewrites the caller's array in place, since varargs hand over the array itself.
        validateModuleName(modules);

        HashMap<String, Class<?>> classMap = new HashMap<String, Class<?>>();

        for (String module : modules) {
            String className = null;
            try {
                // With module "home-detail", after validateModuleName this is
                // "com.cydetec.router2.Home_detailRouteTable".
                className = PACKAGE_NAME + DOT + capitalize(module) + ROUTE_SUFFIX;
                LogUtil.i(TAG,"pluginName:" + pluginName);
                LogUtil.i(TAG,"routeTableName:" + className);
                Class<?> clazz = null;
                Object tableObject =fetchPluginClass(pluginName,className);
                if (tableObject == null) {
                    LogUtil.e(TAG, pluginName + ": not find " + className);
                } else {
                    LogUtil.i(TAG,"fetchPluginClass:" + tableObject);

                    // Tables loaded by the library's own class loader are skipped here, leaving
                    // clazz null.
                    if (tableObject != null && !isSameClassLoader(tableObject)) {
                        clazz = tableObject.getClass();
                    }

                    if (clazz != null) {
                        //RouteTableJavaClass
                        Object routeTable = clazz.getConstructor().newInstance();
                        //RouteTableJavaClassExecution
                        Method classMappingGetter = clazz.getMethod("getClassMapping", Map.class);
                        classMappingGetter.invoke(routeTable, classMap);
                        //dump class mapping data to storage;
                        if(null != classMap) {
                            // Records every key collected so far for this plugin, including those
                            // of earlier modules, in the schema storage.
                            PluginSchemaStorage.getInstance().putData(pluginName,classMap.keySet());
                        }

                        Method methodMappingGetter = clazz.getMethod("getMethodMapping", Map.class);
                        HashMap<String, Method> methodMap = new HashMap<>();
                        methodMappingGetter.invoke(routeTable, methodMap);
                        if (null != methodMap && !methodMap.isEmpty()) {
                            PluginSchemaStorage.getInstance().putData(pluginName,methodMap.keySet());
                            // and then put method table
                            methodRouterRWL.writeLock().lock();
                            try {
                                methodRouterTable.putAll(methodMap);
                            } finally {
                                methodRouterRWL.writeLock().unlock();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, pluginName + ":" + module + "==>" + e.getMessage());
            }
        }

        classRouterRWL.writeLock().lock();
        try {
            // Done under the write lock so lookups see either the old map or the complete new one.
            classRouterTable.put(pluginName, classMap);
        } finally {
            classRouterRWL.writeLock().unlock();
        }
        if (classMap == null || classMap.size() == 0) {
            LogUtil.e(TAG, "classRouterTable.put(pluginName;" + pluginName + ",classMap size = 0");
        }
    }

    /**
     * 如RouteTableMain,和RouteTableMiddleware在同样的ClassLoader中，不需要动态去加载，减少反射时间。
     */
    private static boolean isSameClassLoader(Object tableObject) {
        ClassLoader classLoader = Router.class.getClassLoader();
        ClassLoader pluginClassLoader = tableObject.getClass().getClassLoader();
        return classLoader.equals(pluginClassLoader);
    }

    /**
     * Uppercases only the first character and keeps the rest as is, so "search_list" becomes
     * "Search_list"; an empty name stays empty.
     */
    private static String capitalize(CharSequence self) {
        return self.length() == 0 ? "" : "" + Character.toUpperCase(self.charAt(0)) + self.subSequence(1, self.length());
    }

    /**
     * Replaces every '.' and '-' with '_', so "pay.v2-lite" becomes "pay_v2_lite". A null entry
     * throws, is logged and stays null.
     */
    private static void validateModuleName(String... modulesName) {
        for (int i = 0; i < modulesName.length; i++) {
            try {
                modulesName[i] = modulesName[i].replace('.', '_').replace('-', '_');
            } catch (Exception e) {
                LogUtil.e(TAG, "validateModuleName error :" + modulesName[i]);
            }
        }
    }


    /**
     * 通过插件的ClassLoader加载并实例化指定类，失败时返回null。
     */
    public static Object fetchPluginClass(String pluginName, String className) {
        Object result = null;
        try {
            // Yields null when LjPlugin returns no class loader for the name.
            ClassLoader classLoader = LjPlugin.fetchClassLoader(pluginName);
            if (classLoader != null) {
                // newInstance runs the no-arg constructor, so callers receive an instance and use
                // getClass() to reach the class and its loader.
                result = classLoader.loadClass(className).newInstance();
            }
        } catch (Exception e) {
            LogUtil.e(TAG,"fetchPluginClass:" + e.getMessage());
        }
        return result;
    }

    /**
     * Checks the class tables first, then the method table, using containsKey, so only a URI equal
     * to a registered key counts.
     */
    public static boolean isLoad(String uri) {
        if(isClassRouterHas(uri)) {
            LogUtil.i(TAG,"classRouterTable has :" + uri);
            return true;
        }
        if(isMethRouterHas(uri)) {
            LogUtil.i(TAG,"methodRouterTable has :" + uri);
            return true;
        }
        return false;

    }

    private static boolean isClassRouterHas(String uri) {
        classRouterRWL.readLock().lock();
        try {
            // Scans every plugin's map under the read lock and returns at the first plugin that
            // holds the key.
            for (Iterator<Map<String, Class<?>>> it = classRouterTable.values().iterator(); it.hasNext(); ) {
                Map<String, Class<?>> alias = it.next();
                if (alias.containsKey(uri)) {
                    return true;
                }
            }
        } finally {
            classRouterRWL.readLock().unlock();
        }

        return false;
    }

    private static boolean isMethRouterHas(String uri){
        methodRouterRWL.readLock().lock();
        try {
            return methodRouterTable.containsKey(uri);
        } finally {
            methodRouterRWL.readLock().unlock();
        }
    }

    /**
     * Reads the tables without taking their locks; its only caller is init, in debug builds.
     */
    private static void dumpRouterInfo() {
        LogUtil.i(TAG,"Plugin ClassRouterTable  size = " + classRouterTable.size() );
        for (String plugin : classRouterTable.keySet()) {
            Map<String, Class<?>> pluginMap = classRouterTable.get(plugin);
            if (null == pluginMap) {
                LogUtil.i(TAG, plugin + "  has schema size = 0 ");
                continue;
            }
            LogUtil.i(TAG,plugin + "  has schema size =  " + pluginMap.size());
        }

        LogUtil.i(TAG,"MethodRouterTable size = " + methodRouterTable.size());
    }

}
