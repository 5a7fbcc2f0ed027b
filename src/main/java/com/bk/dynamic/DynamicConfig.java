/*
 * Holds SDK-wide settings in static fields and builds the template server URLs from them.
 * configure stores the debug flag and environment name, which DynamicManager.isDebug and
 * NetHelper's environment header read back. setHost replaces the host that every URL builder
 * prefixes, and all URL builders go through getHost("online").
 */
package com.bk.dynamic;

import java.util.HashMap;
import java.util.Map;

public class DynamicConfig {
    public static String getEnvironment() {
        return environment;
    }

    private static boolean debug;
    private static String environment;
    private static Map<String, String> hosts = new HashMap<>();

    static {
        hosts.put("dev", "http://10.26.37.176:8080");
        hosts.put("test", "https://test-dynamic-ui.example");
        hosts.put("preview", "https://dynamic-ui.example");
        hosts.put("online", "https://dynamic-ui.example");
    }

    /**
     * Nothing is checked, so a null or unknown environment is stored as given; NetHelper treats
     * null or empty the same as "online".
     */
    public static void configure(boolean debugMode, String environment) {
        DynamicConfig.debug = debugMode;
        DynamicConfig.environment = environment;
    }

    public static boolean isDebug() {
        return debug;
    }

    static String getHost() {
        return getHost("online");
    }

    static String getModuleListUrl() {
        return getHost() + "/model/list";
    }

    /**
     * The id is inserted as given, so id "42" yields the host followed by "/model/get?id=42".
     */
    static String getModelUrl(String id) {
        return getHost() + String.format("/model/get?id=%s", id);
    }

    static String getModelUrlByName(String fileName) {
        return getHost() + String.format("/model/get_by_name?name=%s", fileName);
    }

    /** Template server host set in place of the online one (null: the online host). */
    private static String hostOverride;

    public static void setHost(String host) {
        hostOverride = host;
    }

    // 不论环境如何，返回 setHost 所设地址；未设时返回线上地址
    static String getHost(String environment) {
        return hostOverride != null ? hostOverride : "https://dynamic-ui.example";
    }
}
