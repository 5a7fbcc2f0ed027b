/*
 * Public static wrappers that forward to the package-private ConvTestSupport, so tests in
 * sub-packages such as account and at can use its setup, login and polling helpers.
 */
package com.cydetec.sdk.chatui.conv;

import android.view.View;
import com.cydetec.server.BackendServer;

/** Opens ConvTestSupport to the tests in the sub-packages. */
public final class ConvTestSupportAccess {
    public static BackendServer startServer() throws Exception { return ConvTestSupport.startServer(); }
    public static String myUcid(BackendServer s) { return ConvTestSupport.myUcid(s); }
    public static void login() throws Exception { ConvTestSupport.login(); }
    public static void closeIM() throws Exception { ConvTestSupport.closeIM(); }
    public static void until(java.util.function.BooleanSupplier c) throws InterruptedException { ConvTestSupport.until(c); }
    public static String texts(View v) { return ConvTestSupport.texts(v); }
}
