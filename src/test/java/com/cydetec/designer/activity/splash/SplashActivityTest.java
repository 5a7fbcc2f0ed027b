/*
 * Drives the launcher SplashActivity under Robolectric against a local BackendServer and checks
 * which screen it opens next. Each test first resets SessionStore's first-run flag and index
 * config. It may then grant the three runtime permissions or sign in through TestSession. It
 * builds the activity, advances the main looper so the splash moves on, and reads the next started
 * Intent from the application shadow. The first-run test also prints the visible texts of the
 * screen and the consent dialog through printScreen and texts. tearDown stops the server and
 * clears the session, so no test depends on another's leftovers.
 */
package com.cydetec.designer.activity.splash;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.server.BackendServer;
import com.homelink.ljpermission.LjPermissionUtil;
import com.ke.libcore.base.support.session.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Application from the manifest, then the launcher SplashActivity. Also the README's
 * start command (it prints the screen that the launcher shows).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Granting all three up front keeps a permission request from opening its own dialog, so the
     * latest dialog seen is the consent one; the denial test leaves them ungranted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        // SessionStore keeps its values in static fields, which outlive one test's Application.
        SessionStore.setInitApp(true);
        SessionStore.saveIndexConfig(null);
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    @Test
    public void firstRunShowsConsentThenRequestsConfigAndOpensLogin() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        Dialog consent = ShadowDialog.getLatestDialog();
        // Comparing classes through a null-safe ternary makes a missing dialog fail as a readable
        // class mismatch instead of a NullPointerException.
        assertEquals(AuthorizeDialog.class, consent == null ? null : consent.getClass());
        assertTrue(consent.isShowing());
        printScreen(splash, consent);

        // The OK click clears the first-run flag, and only after it does the test wait for the
        // index config to be stored.
        consent.findViewById(R.id.btn_ok).performClick();
        assertFalse(SessionStore.isInitApp());
        // idleUntil polls the condition, so the assertion below runs only once the config response
        // has been saved in SessionStore.
        TestBackend.idleUntil(() -> SessionStore.getIndexConfig() != null);
        assertEquals(server.getBaseUrl() + "h5/join", SessionStore.getIndexConfig().designerEnterSchema);

        // Three seconds of looper time lets delayed work posted by the splash run; with no token
        // stored, the next started activity is LoginActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunSkipsConsent() throws Exception {
        // With the first-run flag already false no consent dialog appears, yet the index config is
        // still fetched.
        SessionStore.setInitApp(false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        TestBackend.idleUntil(() -> SessionStore.getIndexConfig() != null);
    }

    @Test
    public void withTokenOpensMain() throws Exception {
        SessionStore.setInitApp(false);
        // TestSession.login stores a token, which changes the splash's destination from
        // LoginActivity to MainActivity.
        TestSession.login();
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        // No permissions are granted here; cancelling consent finishes the splash and leaves the
        // first-run flag set.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(SessionStore.isInitApp());
    }

    @Test
    public void deniedPermissionShowsDialogAndStillMovesOnWithoutConfig() {
        SessionStore.setInitApp(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the looper lets the permission request attach its RequestFragment before the
        // search below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LjPermissionUtil.RequestFragment request = null;
        for (android.app.Fragment f : splash.getFragmentManager().getFragments()) {
            if (f instanceof LjPermissionUtil.RequestFragment) {
                request = (LjPermissionUtil.RequestFragment) f;
            }
        }
        assertNotNull(request);
        // Each -1 is PackageManager.PERMISSION_DENIED, so all three permissions come back refused
        // and the denial dialog opens.
        request.onRequestPermissionsResult(0, PERMISSIONS, new int[]{-1, -1, -1});
        Dialog denied = ShadowDialog.getLatestDialog();
        assertNotNull(denied);
        assertTrue(denied.isShowing());
        // The left button closes the denial dialog and the splash carries on to login, but no
        // config is ever stored, as the last assertion checks.
        denied.findViewById(com.ke.libcore.R.id.tv_left_btn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(SessionStore.getIndexConfig());
    }

    private static void printScreen(SplashActivity activity, Dialog dialog) {
        StringBuilder out = new StringBuilder("screen: ").append(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), out, "  ");
        out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
        texts(dialog.getWindow().getDecorView(), out, "  ");
        System.out.println(out);
    }

    /**
     * Walks the view tree depth-first and prints each non-empty TextView text on its own line. A
     * view that is not VISIBLE is skipped together with all its children. The indent is passed
     * down unchanged, so the output is flat.
     */
    private static void texts(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }
}
