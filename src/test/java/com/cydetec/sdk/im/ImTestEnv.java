/*
 * Builds the shared fixture for the IM tests. The constructor clears static SDK state left by an
 * earlier test's Application, starts the backend, and stores its base URL as the IM server address
 * in the app's preferences. login() drives the real login page and then waits until the IM client
 * has made its first sync, which shows the IM is running. waitFor is the polling loop all these
 * tests use. stop() logs out before stopping the server.
 */
package com.cydetec.sdk.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;
import com.ke.libcore.base.support.im.ImSdkInitializer;
import com.ke.libcore.base.support.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The backend and IM stand-ins, the app pointed at them, and a designer logged in through the login page. */
final class ImTestEnv {
    static final String PHONE = "13800000001";
    final BackendServer server;
    final ImRoutes im;
    final Application app;
    String ucid;

    ImTestEnv() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // IM is closed before its static service and preference singletons are reset below, so
        // nothing still running refers to them.
        com.cydetec.sdk.chatui.init.ChatUiSdk.closeIM();
        // The polling service of an earlier test's Application.
        java.lang.reflect.Field svc = com.cydetec.sdk.im.service.IMService.class.getDeclaredField("sIMService");
        svc.setAccessible(true);
        svc.set(null, null);
        // The IM preferences singleton (last synced seq...) would keep the previous test's Application.
        java.lang.reflect.Field sp = com.cydetec.sdk.im.util.UserConfigSP.class.getDeclaredField("mInstance");
        sp.setAccessible(true);
        sp.set(null, null);
        // The server must be running before its base URL can be written into the preferences.
        server = TestBackend.start();
        im = ImRoutes.of(server);
        // commit() writes synchronously, so the address is stored before login starts the IM.
        app.getSharedPreferences(ImSdkInitializer.IM_SERVER_PREFS, Context.MODE_PRIVATE).edit()
                .putString(ImSdkInitializer.KEY_IM_BASE_URL, server.getBaseUrl()).commit();
        // Each test starts logged out, whatever the previous one left behind.
        LoginManager.getInstance().clearLoginData();
    }

    /** Password login on the login page; the app then fetches the IM token and opens IM. */
    ImTestEnv login() throws Exception {
        loginOnPage();
        // The first /msg/sync request shows the IM finished starting, so tests may send right
        // away.
        waitFor(() -> !im.received("/msg/sync").isEmpty());
        return this;
    }

    /** The login page's login, up to the page finishing (the IM may still be starting): the intent it started. */
    Intent loginOnPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the page to password login before the account and password fields are filled.
        login.findViewById(R.id.tv_change_login).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText("designer123");
        // The agreement box must be ticked or the login button does not go on.
        login.findViewById(R.id.checkbox_user_protocol_wrap).performClick();
        login.findViewById(R.id.iv_login).performClick();
        TestBackend.idleUntil(login::isFinishing);
        // Read only after the page finishes, when the login response has been stored.
        ucid = LoginManager.getInstance().getUcid();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper, its clock moving on (polling is a delayed message), until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, because server threads and HTTP calls run in real time.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Idling with a 200 ms step moves the looper's clock, so delayed messages such as the
            // next poll become due.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep leaves background threads time to deliver what the looper will
            // handle on the next turn.
            Thread.sleep(20);
        }
        fail("condition not met in 15 s");
    }

    void stop() {
        // Login data is cleared before the server stops, so logout side effects still reach a live
        // server.
        LoginManager.getInstance().clearLoginData();
        server.stop();
    }
}
