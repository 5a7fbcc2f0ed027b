/*
 * Sets up and drives the IM side of the Robolectric chat tests. startServer clears IM singletons
 * left by earlier tests, starts a new backend and stores its base URL as the IM server address;
 * login signs the seeded designer in and opens IM; closeIM ends the session so no main-thread
 * event outlives the test. until and texts are the polling and view-reading helpers the tests use
 * between those steps. The needed order is: startServer, seeding on the server, login, the
 * screens, then closeIM before the server stops.
 */
package com.cydetec.sdk.chatui.conv;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;
import com.ke.libcore.base.support.im.ImSdkInitializer;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.base.support.im.chat.ChatEngineDependencyImpl;
import com.ke.libcore.support.net.bean.im.ImTokenBean;

import org.robolectric.RuntimeEnvironment;

/** Signs the seeded designer in through the login page, with the IM SDK pointed at the IM stand-in. */
final class ConvTestSupport {
    /**
     * Phone of the seeded designer; login and myUcid both look it up by this value, so they always
     * refer to the same user.
     */
    static final String PHONE = "13800000001";

    private ConvTestSupport() {
    }

    static BackendServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Closes any IM session still open from an earlier test before its singletons are cleared
        // below.
        ChatUiSdk.closeIM();
        // The IM SDK's preference holder is a singleton bound to the first test's Application (its
        // last sync sequence would outlive the stand-in that numbered it).
        java.lang.reflect.Field sp = com.cydetec.sdk.im.util.UserConfigSP.class.getDeclaredField("mInstance");
        sp.setAccessible(true);
        // Clears the static instance so the preference holder bound to an earlier test's
        // Application is not reused.
        sp.set(null, null);
        // Likewise the polling service of an earlier test's Application.
        java.lang.reflect.Field svc = com.cydetec.sdk.im.service.IMService.class.getDeclaredField("sIMService");
        svc.setAccessible(true);
        svc.set(null, null);
        // Drops any stored login, so every test starts signed out until it calls login.
        LoginManager.getInstance().clearLoginData();
        BackendServer server = TestBackend.start();
        // Written with commit, which writes synchronously, so the address is stored when this
        // method returns and before login initialises the IM SDK.
        app.getSharedPreferences(ImSdkInitializer.IM_SERVER_PREFS, Context.MODE_PRIVATE).edit()
                .putString(ImSdkInitializer.KEY_IM_BASE_URL, server.getBaseUrl()).commit();
        // The caller owns the server and stops it in its teardown.
        return server;
    }

    static String myUcid(BackendServer server) {
        // The user id the backend gave the seeded designer; tests use it as the designer's side of
        // conversations and messages.
        return server.findDesignerByPhone(PHONE).userId;
    }

    /** Password login as the login page's presenter does it (login, IM token, then IM open); returns once IM is open. */
    static void login() throws Exception {
        // One-element array so the anonymous callbacks can set the flag that idleUntil polls.
        final boolean[] done = new boolean[1];
        LoginManager.getInstance().loginByAccount2(PHONE, "designer123", new LoginManager.LoginCallback() {
            @Override
            public void onLoginResponse(BaseResultDataInfo<LoginBean> bean) {
                // The IM token is requested only after the login response, and the IM SDK is
                // initialised only after the token arrives.
                LoginManager.getInstance().requestImToken(new LoginManager.ImTokenCallback() {
                    @Override
                    public void onGetImTokenInfo(BaseResultDataInfo<ImTokenBean> info) {
                        ImSdkInitializer.init(EngineApplication.getInstance(), new ChatEngineDependencyImpl());
                        done[0] = true;
                    }
                });
            }

            // Leaves done false, so only the ordinary login path lets the wait below finish.
            @Override
            public void onManagerLoginResponse(BaseResultDataInfo<LoginBean> bean) {
            }
        });
        // The first wait covers the login and token requests; the second waits until the IM SDK
        // itself reports a login after init.
        TestBackend.idleUntil(() -> done[0]);
        TestBackend.idleUntil(ChatUiSdk::isLogin);
    }

    /**
     * Closes the IM session a test opened, once its sync thread has run out, and runs the main looper: an event that
     * thread posts to the main thread after the test's last idle is dropped with the test's main looper, and the IM
     * event bus then waits for its delivery in every later test of the JVM (no main-thread event arrives any more).
     */
    static void closeIM() throws Exception {
        // The sync service is read before ChatUiSdk.closeIM, so its handler thread can still be
        // reached after the close.
        java.lang.reflect.Field field = com.cydetec.sdk.im.IMManager.class.getDeclaredField("mMsgSyncService");
        field.setAccessible(true);
        Object sync = field.get(com.cydetec.sdk.im.IMManager.getInstance());
        ChatUiSdk.closeIM();
        // Null when no session was opened; then there is no thread to wait for.
        if (sync != null) {
            java.lang.reflect.Field thread = com.cydetec.sdk.im.service.MsgSyncService.class.getDeclaredField("mHandlerThread");
            thread.setAccessible(true);
            ((android.os.HandlerThread) thread.get(sync)).join();
        }
        // Runs what the finished sync thread posted to the main looper, so it is delivered within
        // this test.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, moving its clock on (the IM SDK polls with delayed messages), until the condition holds. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A 40-second wall-clock limit. Each round idles the looper with its clock moved 500 ms
        // on, then sleeps 30 ms so background threads can progress.
        long end = System.currentTimeMillis() + 40_000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(30);
        }
        // Fails the test instead of returning, so a caller never goes on with the condition false.
        org.junit.Assert.fail("condition not met in 40 s");
    }

    static ImRoutes im(BackendServer server) {
        return ImRoutes.of(server);
    }

    /** All visible texts under the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so none of its children are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
