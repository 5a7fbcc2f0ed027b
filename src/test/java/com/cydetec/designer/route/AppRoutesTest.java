/*
 * Checks the app's Router tables against a running server with a signed-in TestSession. Activity
 * routes are navigated one by one on the application context, and each must start its screen.
 * Method routes are called directly and must answer from the current login. scheme is read once in
 * setUp from AppConfig and prefixed to every path, and tearDown clears the session so a later test
 * starts signed out.
 */
package com.cydetec.designer.route;

import android.app.Application;
import android.content.Intent;

import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.activity.im.activity.ChatDetailActivity;
import com.cydetec.designer.activity.im.activity.IMCommentActivity;
import com.cydetec.designer.activity.im.activity.IMFansActivity;
import com.cydetec.designer.activity.im.activity.IMPraiseCollectActivity;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.mine.beiwoscore.view.BeiwoScoreActivity;
import com.cydetec.designer.activity.mine.setting.SettingActivity;
import com.cydetec.designer.debug.InnerTestActivity;
import com.cydetec.router2.Router;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.core.appconfig.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's route tables: every activity route opens its screen, the method routes answer from the session. */
@RunWith(RobolectricTestRunner.class)
public class AppRoutesTest {
    private BackendServer server;
    private Application app;
    private String scheme;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        TestSession.login();
        scheme = AppConfig.getCurrentSchemaFull();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    /**
     * navigate must return true and the next started intent must name target.
     * getNextStartedActivity removes that intent from the queue, so each call checks only the
     * activity its own route started. The path doubles as the assertion message, naming the
     * failing route.
     */
    private void assertOpens(String path, Class<?> target) {
        assertTrue(path, Router.create(scheme + path).navigate(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(path, target.getName(), started.getComponent().getClassName());
    }

    @Test
    public void everyActivityRouteOpensItsScreen() {
        assertOpens("decorate/my/score", BeiwoScoreActivity.class);
        assertOpens("decorate/setting", SettingActivity.class);
        assertOpens("decorate/chat/detail", ChatDetailActivity.class);
        assertOpens("im/praisecollect", IMPraiseCollectActivity.class);
        assertOpens("im/comment", IMCommentActivity.class);
        assertOpens("decorate/home/tab", MainActivity.class);
        assertOpens("decorate/login", LoginActivity.class);
        assertOpens("decorate/debugview", InnerTestActivity.class);
        assertOpens("im/fans", IMFansActivity.class);
        // The web-browser route takes a url parameter; its target class is named by string and
        // must be JsBridgeWebViewActivity.
        assertTrue(Router.create(scheme + "webbrowser").with("url", server.getBaseUrl() + "h5/join").navigate(app));
        assertEquals("com.ke.libcore.base.support.browser.JsBridgeWebViewActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void methodRoutesAnswerFromTheSessionAndInvalidTokenLogsOut() {
        // The seeded designer behind TestSession's phone supplies the expected user id and name.
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        // The returned token must map back on the server to the same designer's user id.
        String token = (String) Router.create(scheme + "method/gettoken").call();
        assertEquals(d.userId, server.userIdForToken(token));
        assertEquals(d.userId, Router.create(scheme + "method/getucid").call());
        assertTrue(((String) Router.create(scheme + "method/getuserinfojson").call()).contains(d.name));
        assertTrue(((String) Router.create(scheme + "method/getuseragent").call()).contains("Android"));
        // a manager operation from outside the H5 container does nothing
        Router.create(scheme + "method/manageroperation").with("context", app)
                .with("params", "{\"userId\":\"1\"}").call();
        // An unchanged token is how the no-op is checked: a cleared or replaced login would give a
        // different value.
        assertEquals(token, LoginManager.getInstance().getToken());

        // invalidtoken signs the user out, after which gettoken answers with an empty string
        // rather than null.
        Router.create(scheme + "method/invalidtoken").call();
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals("", Router.create(scheme + "method/gettoken").call());
    }
}
