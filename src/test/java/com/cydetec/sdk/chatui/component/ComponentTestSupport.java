/*
 * Prepares the chat component tests. startServer tears down any IM session left from an earlier
 * test and resets the IM SDK's preference singleton. It then starts a server and stores the
 * server's URL as the IM base URL. login signs the seeded designer in by phone and password
 * through LoginActivity and returns only once the IM SDK reports a login, so startServer must run
 * first for the saved address to be in place.
 */
package com.cydetec.sdk.chatui.component;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.mars.MarsServiceProxy;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.im.ImSdkInitializer;
import com.ke.libcore.base.support.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs the seeded designer in through the login page, with the IM SDK pointed at the IM stand-in. */
public final class ComponentTestSupport {
    public static final String PHONE = "13800000001";

    private ComponentTestSupport() {
    }

    public static BackendServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatUiSdk.closeIM();
        // closeIM releases the Mars link only through an IM service that may not have started yet
        if (MarsServiceProxy.sInstance != null) {
            MarsServiceProxy.release();
        }
        // the IM SDK's preference holder is a singleton bound to the first test's Application (its last sync
        // sequence would outlive the stand-in that numbered it, and no later message would sync)
        java.lang.reflect.Field sp = com.cydetec.sdk.im.util.UserConfigSP.class.getDeclaredField("mInstance");
        // The field is static, so set(null, null) clears it without an instance.
        sp.setAccessible(true);
        sp.set(null, null);
        // Clearing login data keeps a token from an earlier test from reaching the new server.
        LoginManager.getInstance().clearLoginData();
        BackendServer server = TestBackend.start();
        // commit writes synchronously, so the address is stored before the login that follows
        // reads it.
        app.getSharedPreferences(ImSdkInitializer.IM_SERVER_PREFS, Context.MODE_PRIVATE).edit()
                .putString(ImSdkInitializer.KEY_IM_BASE_URL, server.getBaseUrl()).commit();
        return server;
    }

    public static String myUcid(BackendServer server) {
        return server.findDesignerByPhone(PHONE).userId;
    }

    /** Password login on the login page; returns once the IM SDK is open. */
    public static void login() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The mode switch comes first, so the account and password fields below are used for a
        // password login.
        login.findViewById(R.id.tv_change_login).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText("designer123");
        // The user-protocol box is ticked before the login button is clicked.
        login.findViewById(R.id.checkbox_user_protocol_wrap).performClick();
        login.findViewById(R.id.iv_login).performClick();
        // The page finishing shows the login answer arrived; the second wait holds until
        // ChatUiSdk.isLogin reports the IM SDK open.
        TestBackend.idleUntil(login::isFinishing);
        TestBackend.idleUntil(ChatUiSdk::isLogin);
    }
}
