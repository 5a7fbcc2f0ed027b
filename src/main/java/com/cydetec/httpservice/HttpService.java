/*
 * Holds process-wide HTTP logging settings behind static methods: a log tag, a response-logging
 * switch and a general logging switch, all stored in the private Settings class. The three setters
 * are synchronized on the class and return the single instance, which allows calls to be chained.
 * The getters read the fields without taking that lock. Every method first lets PatchProxy answer
 * in its place and returns that result when the call is supported.
 */
package com.cydetec.httpservice;

import com.cydetec.httpservice.utils.Util;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HttpService {
    public static ChangeQuickRedirect changeQuickRedirect;


    private HttpService() {
    }

    /**
     * The JVM initializes this holder class, and so creates the instance, only on first access,
     * and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static HttpService instance = new HttpService();
    }

    public synchronized static HttpService loggable(boolean loggable) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the PatchProxy argument array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(loggable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6620, new Class[]{Boolean.TYPE}, HttpService.class);
        if (proxy.isSupported) {
            return (HttpService) proxy.result;
        }
        Settings.sLoggable = loggable;
        return SingletonHolder.instance;
    }

    public synchronized static HttpService setHttpTAG(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 6621, new Class[]{String.class}, HttpService.class);
        if (proxy.isSupported) {
            return (HttpService) proxy.result;
        }
        // The tag goes through Util.checkNotNull with the message "tag == null" before it is
        // stored.
        Util.checkNotNull(tag, "tag == null");
        Settings.sHttpTag = tag;
        return SingletonHolder.instance;
    }

    public synchronized static HttpService enableResponseLog(boolean enableResponseLog) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(enableResponseLog ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6622, new Class[]{Boolean.TYPE}, HttpService.class);
        if (proxy.isSupported) {
            return (HttpService) proxy.result;
        }
        Settings.sEnableResponseLog = enableResponseLog;
        return SingletonHolder.instance;
    }


    /**
     * The getters read Settings without taking the class lock that the setters hold.
     */
    public static String getHttpTAG() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6623, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return Settings.sHttpTag;
    }


    public static boolean enableResponseLog() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6624, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return Settings.sEnableResponseLog;
    }

    public static boolean loggable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6625, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return Settings.sLoggable;
    }

    /**
     * Its static fields are the only storage for these settings, so HttpService instances carry no
     * state and the returned instance serves only for chaining.
     */
    private static class Settings {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static String sHttpTag = "HTTP";

        private static boolean sEnableResponseLog = true;

        private static boolean sLoggable = true;
    }
}
