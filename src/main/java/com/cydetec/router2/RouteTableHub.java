/*
 * Keeps process-wide maps from a uri to an activity or fragment class, a static method, or an
 * IpcProvider class, filled from per-module table classes found by name. registerModules builds
 * each class name and tries the helper form first, then the older table form. Both forms feed
 * putClass and the TABLE sink, so either form lands in the same maps, and a later entry for a uri
 * replaces an earlier one.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.table.RouteTableHelper;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host route registry: uri -> activity/fragment class, uri -> method, uri -> IpcProvider class.
 * Filled from the module tables named {@code com.cydetec.router2.<Module>RouteTableHelper}
 * (fillMapping) or, in the older form, {@code <Module>RouteTable} (getClassMapping /
 * getMethodMapping).
 */
public class RouteTableHub {
    private static final String TAG = "RouteTableHub";
    private static final String PACKAGE_NAME = "com.cydetec.router2";
    private static final String HELPER_SUFFIX = "RouteTableHelper";
    private static final String TABLE_SUFFIX = "RouteTable";

    /**
     * ConcurrentHashMap rejects null keys and values, and the empty and null checks before each
     * put keep them out; it also lets lookups run while modules register.
     */
    static Map<String, Class<? extends Activity>> classRouterTable = new ConcurrentHashMap<>();
    static Map<String, Method> methodRouterTable = new ConcurrentHashMap<>();
    static Map<String, Class<? extends IpcProvider>> classProviderTable = new ConcurrentHashMap<>();

    /**
     * Single sink for all registrations; the method insert silently drops empty uris and null
     * methods.
     */
    private static final com.cydetec.router2.table.RouteTable TABLE = new com.cydetec.router2.table.RouteTable() {
        @Override
        public void insert(String uri, Class<?> target) {
            putClass(uri, target);
        }

        @Override
        public void insert(String uri, Method method) {
            if (!TextUtils.isEmpty(uri) && method != null) {
                methodRouterTable.put(uri, method);
            }
        }
    };

    @SuppressWarnings("unchecked")
    static void putClass(String uri, Class<?> target) {
        if (TextUtils.isEmpty(uri) || target == null) {
            return;
        }
        // IpcProvider subclasses are kept apart from startable targets, so one registration puts a
        // uri in only one of the two class tables.
        if (IpcProvider.class.isAssignableFrom(target)) {
            classProviderTable.put(uri, (Class<? extends IpcProvider>) target);
        } else {
            // Fragment classes share the class table with activities; the handle decides what to
            // build from the class it finds.
            classRouterTable.put(uri, (Class<? extends Activity>) target);
        }
    }

    /**
     * Loads each module's table by name; a module without a table is logged and skipped.
     */
    static void registerModules(String... modules) {
        if (modules == null) {
            return;
        }
        for (String module : modules) {
            if (TextUtils.isEmpty(module)) {
                continue;
            }
            // Example: "module.lib-core" becomes "Module_lib_core", so the helper class
            // "...Module_lib_coreRouteTableHelper" is tried first and
            // "...Module_lib_coreRouteTable" second.
            String name = capitalize(module.replace('.', '_').replace('-', '_'));
            // The table form is tried only when the helper form fails, so a module that has both
            // loads only its helper.
            if (!registerHelper(PACKAGE_NAME + "." + name + HELPER_SUFFIX)
                    && !registerTable(PACKAGE_NAME + "." + name + TABLE_SUFFIX)) {
                LogUtil.e(TAG, "no route table for module: " + module);
            }
        }
    }

    private static boolean registerHelper(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!RouteTableHelper.class.isAssignableFrom(clazz)) {
                return false;
            }
            ((RouteTableHelper) clazz.newInstance()).fillMapping(TABLE);
            LogUtil.i(TAG, "registered " + className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, "register " + className + " failed", e);
            return false;
        }
    }

    private static boolean registerTable(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!RouteTable.class.isAssignableFrom(clazz)) {
                return false;
            }
            RouteTable table = (RouteTable) clazz.newInstance();
            // Entries are copied through putClass and TABLE, so the same checks and the provider
            // split apply as for the helper form.
            Map<String, Class<?>> classMap = new HashMap<>();
            table.getClassMapping(classMap);
            for (Map.Entry<String, Class<?>> entry : classMap.entrySet()) {
                putClass(entry.getKey(), entry.getValue());
            }
            Map<String, Method> methodMap = new HashMap<>();
            table.getMethodMapping(methodMap);
            for (Map.Entry<String, Method> entry : methodMap.entrySet()) {
                TABLE.insert(entry.getKey(), entry.getValue());
            }
            LogUtil.i(TAG, "registered " + className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, "register " + className + " failed", e);
            return false;
        }
    }

    private static String capitalize(String s) {
        // Empty input returns early, since charAt(0) would throw on it.
        return s.length() == 0 ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
