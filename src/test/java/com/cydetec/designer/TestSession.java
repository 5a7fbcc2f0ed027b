/*
 * Puts the app into a signed-in state for tests that start past the login screen. login() signs in
 * with the fixed account, then waits for the user detail that pages read from SessionStore.
 */
package com.cydetec.designer;

import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.session.SessionStore;

/** Logs the seeded designer in through the app's own LoginManager (password login + user detail). */
public final class TestSession {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "designer123";

    private TestSession() {
    }

    /** Drops the session again: SessionStore's static preferences outlive a test. */
    public static void clear() {
        LoginManager.getInstance().clearLoginData();
    }

    public static void login() throws InterruptedException {
        // Cleared first, so the isLogin() wait below cannot pass on a session left over from an
        // earlier test.
        LoginManager.getInstance().clearLoginData();
        LoginManager.getInstance().loginByAccount2(PHONE, PASSWORD, null);
        TestBackend.idleUntil(() -> LoginManager.getInstance().isLogin());
        LoginManager.getInstance().requestUserDetail(null);
        TestBackend.idleUntil(() -> SessionStore.getUserDetailBean() != null);
    }
}
