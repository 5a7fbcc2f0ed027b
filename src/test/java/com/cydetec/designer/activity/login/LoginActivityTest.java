/*
 * Tests LoginActivity against a local BackendServer for both ways in, SMS code and password. Each
 * test starts logged out, with the activity built fresh in setUp. The helpers type into fields,
 * tick the protocol box through its wrapper, request a code and read it back from the server, or
 * press login and wait for the error line. Success is judged by the stored token and user id
 * matching the server's records and by the MainActivity intent; failure by the message shown and
 * by isLogin() staying false.
 */
package com.cydetec.designer.activity.login;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.session.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login page against the backend stand-in: SMS code and password login, protocol check, errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";
    private BackendServer server;
    private Application app;
    /**
     * Built in setUp after the session is cleared, so each test starts from the page's first
     * state.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        LoginManager.getInstance().clearLoginData();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        LoginManager.getInstance().clearLoginData();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void acceptProtocol() {
        // Taps the wrapper, not the box itself, then checks that the box became ticked.
        login.findViewById(R.id.checkbox_user_protocol_wrap).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox_user_protocol)).isChecked());
    }

    private String requestCode() throws Exception {
        type(R.id.et_phone, PHONE);
        login.findViewById(R.id.send_code).performClick();
        TestBackend.idleUntil(() -> server.getSmsCode(PHONE) != null);
        // The send button turning disabled shows the page has handled the server's reply; only
        // then is the code returned.
        TestBackend.idleUntil(() -> !login.findViewById(R.id.send_code).isEnabled());
        return server.getSmsCode(PHONE);
    }

    @Test
    public void smsCodeLoginStoresSessionAndOpensMain() throws Exception {
        String code = requestCode();
        type(R.id.et_smscode, code);
        // The login button is enabled once phone and code are filled in; the protocol box is
        // ticked only after this check.
        assertTrue(login.findViewById(R.id.iv_login).isEnabled());
        acceptProtocol();
        login.findViewById(R.id.iv_login).performClick();
        TestBackend.idleUntil(login::isFinishing);
        String token = LoginManager.getInstance().getToken();
        // The token is looked up on the server, so this checks it is one the server issued to this
        // designer.
        assertEquals(server.findDesignerByPhone(PHONE).userId, server.userIdForToken(token));
        assertEquals(server.findDesignerByPhone(PHONE).userId, LoginManager.getInstance().getUcid());
        // The name comes from the user detail fetched after login, as the server seeded it.
        assertEquals("测试设计师", SessionStore.getUserDetailBean().name);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        login.findViewById(R.id.tv_change_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_account).getVisibility());
        type(R.id.et_account, PHONE);
        type(R.id.et_password, "designer123");
        acceptProtocol();
        login.findViewById(R.id.iv_login).performClick();
        TestBackend.idleUntil(login::isFinishing);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Presses login and waits until the tv_error line becomes visible. It fits only failures shown
     * there, not those shown as toasts.
     */
    private String loginError() throws Exception {
        login.findViewById(R.id.iv_login).performClick();
        TextView error = login.findViewById(R.id.tv_error);
        TestBackend.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        return error.getText().toString();
    }

    @Test
    public void wrongCodeOrPasswordShowsServerMessageAndKeepsLoggedOut() throws Exception {
        String code = requestCode();
        // Picks a code that must differ from the real one: if the server sent 000000, 111111 is
        // typed instead.
        type(R.id.et_smscode, code.equals("000000") ? "111111" : "000000");
        acceptProtocol();
        assertEquals("验证码错误", loginError());
        assertFalse(LoginManager.getInstance().isLogin());

        // switching to password login hides the message; a wrong password shows the server's again
        login.findViewById(R.id.tv_change_login).performClick();
        type(R.id.et_account, PHONE);
        type(R.id.et_password, "wrongpass1");
        assertEquals("账号或密码错误", loginError());
        assertFalse(LoginManager.getInstance().isLogin());
        // The page stays open after both failures.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndUncheckedProtocolAreRefusedLocally() throws Exception {
        type(R.id.et_phone, PHONE);
        // With only the phone typed the login button is disabled, yet the performClick calls below
        // still reach its handler, which refuses each one with a toast.
        assertFalse(login.findViewById(R.id.iv_login).isEnabled());
        // protocol not accepted
        login.findViewById(R.id.iv_login).performClick();
        assertEquals("为保障您的个人隐私利益，请阅读并勾选上方协议", ShadowToast.getTextOfLatestToast());
        // empty code
        acceptProtocol();
        login.findViewById(R.id.iv_login).performClick();
        assertEquals("请写入验证码", ShadowToast.getTextOfLatestToast());
        // empty password
        login.findViewById(R.id.tv_change_login).performClick();
        login.findViewById(R.id.iv_login).performClick();
        assertEquals("请写入密码", ShadowToast.getTextOfLatestToast());
        // a phone number that is not 11 digits gets no code
        type(R.id.et_phone, "1380000");
        login.findViewById(R.id.tv_change_login).performClick();
        type(R.id.et_phone, "1380000");
        login.findViewById(R.id.send_code).performClick();
        assertEquals(login.getString(R.string.input_correct_phone), ShadowToast.getTextOfLatestToast());
        // The server holds no code for that number, so no request reached it.
        assertNull(server.getSmsCode("1380000"));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void debugPasswordFieldShowsOnlyAfterTenTapsOnTheTopAndHidesOnceUsed() throws Exception {
        View security = login.findViewById(R.id.security);
        View top = login.findViewById(R.id.ll_top_tip);
        assertFalse(security.isShown());
        // A positive height shows the top area is laid out before it is tapped.
        assertTrue(top.getHeight() > 0);
        // a slow series first: once its 3 s have passed, ten quick taps start a window of their own
        for (int i = 0; i < 5; i++) {
            top.performClick();
        }
        long slow = System.currentTimeMillis();
        // Idles the looper until more than 3 s of wall-clock time have passed since the slow
        // series.
        TestBackend.idleUntil(() -> System.currentTimeMillis() - slow > 3000);
        // Nine quick taps leave the field hidden; the tenth tap below is what shows it.
        for (int i = 0; i < 9; i++) {
            top.performClick();
        }
        assertFalse(security.isShown());
        top.performClick();
        assertTrue(security.isShown());
        // Typing this word hides the field again and starts InnerTestActivity, as the next asserts
        // check.
        type(R.id.security, "jinggong");
        assertFalse(security.isShown());
        assertEquals(com.cydetec.designer.debug.InnerTestActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedUserDetailAfterLoginShowsTheServerMessage() throws Exception {
        // Makes the user-detail route fail with a bad-request error, so login itself succeeds but
        // the follow-up request returns this message.
        server.addRoute("GET", "app/designer/detail", true, r -> {
            throw new BackendServer.ApiException(BackendServer.CODE_BAD_REQUEST, "用户信息获取失败");
        });
        String code = requestCode();
        type(R.id.et_smscode, code);
        acceptProtocol();
        assertEquals("用户信息获取失败", loginError());
        // The page stays open: the failed detail request keeps it from moving on.
        assertFalse(login.isFinishing());
    }
}
