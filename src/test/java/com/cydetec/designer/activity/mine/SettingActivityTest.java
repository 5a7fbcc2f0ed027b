/*
 * Covers SettingActivity and AboutActivity, each built with a fake backend and a logged-in
 * session. Logout is checked end to end: the token the server knows is read first, and after the
 * tap the client login, the stored user detail and the server's token must all be gone, while a
 * MainActivity kept on the Mine tab receives the sticky LogoutEvent, opens the login page and
 * finishes. Menu tests tap rows by position and read the next started intent; the About test
 * counts icon taps up to the hidden debug dialog. tearDown stops the server and clears the
 * session.
 */
package com.cydetec.designer.activity.mine;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.mine.setting.SettingActivity;
import com.cydetec.designer.debug.InnerTestActivity;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.config.AppConfigManager;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.session.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting page: its menu, logout through the sticky LogoutEvent, About's version and hidden debug entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingActivityTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        TestSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Unlike the Mine test's helper, this one assumes any recorded start names a component.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void logoutClearsSessionOnBothSidesAndReturnsToLogin() throws Exception {
        // A main screen on the Mine tab must exist so that something receives the logout event.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        String token = LoginManager.getInstance().getToken();
        // The token is registered on the server before logout and looked up again afterwards.
        assertTrue(server.userIdForToken(token) != null);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drains the starts recorded while both activities were built, so only the logout's start
        // remains.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        setting.findViewById(R.id.tv_logout).performClick();
        TestBackend.idleUntil(setting::isFinishing);
        assertFalse(LoginManager.getInstance().isLogin());
        assertNull(SessionStore.getUserDetailBean());
        assertNull(server.userIdForToken(token));
        // the Mine tab got the event: login page opened, main screen closed
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensAboutRulesAndQualifications() throws Exception {
        AppConfigManager.getInstance().requestAppConfig();
        // The setting page is built only after the index config has been stored.
        TestBackend.idleUntil(() -> SessionStore.getIndexConfig() != null);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView menu = setting.findViewById(R.id.setting_menu);
        // Rows are tapped by position: 1 opens About, 2 opens Rules, 3 opens the qualifications
        // web page; row 0 is not tapped.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertEquals(AboutActivity.class.getName(), next());
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        assertEquals(RulesActivity.class.getName(), next());
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        Intent web = shadowOf(app).getNextStartedActivity();
        // Checked through the intent's URI form, which must mention qualifications.
        assertTrue(web.toUri(0).contains("qualifications"));
    }

    @Test
    public void aboutIconTwentyTimesAndPasswordOpenDebugPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The page shows the version text with a "Version " prefix.
        assertEquals("Version 1.0.0", ((android.widget.TextView) about.findViewById(R.id.version)).getText().toString());
        View icon = about.findViewById(R.id.iv_icon);
        // Nineteen taps must show no dialog; the twentieth opens the password dialog.
        for (int i = 0; i < 19; i++) {
            icon.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_innertest_pwd)).setText("jinggong");
        com.cydetec.designer.ViewFinder.text(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals(InnerTestActivity.class.getName(), next());
    }
}
