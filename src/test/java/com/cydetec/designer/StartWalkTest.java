/*
 * Drives the app from a fresh start to the main screen through taps and typed text only, against a
 * local BackendServer. Accepting the splash's consent dialog loads the index config and leads to
 * LoginActivity, where an SMS code read back from the server signs the user in, and then
 * MainActivity's tabs are visited in turn. Every screen passes through look(), which saves a
 * picture and adds any ScreenCheck faults to one shared list, so a bad screen does not stop the
 * walk. next() links the screens by building each activity from the intent the previous one
 * started.
 */
package com.cydetec.designer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.main.customer.CustomerFragment;
import com.cydetec.designer.activity.main.im.IMFragment;
import com.cydetec.designer.activity.main.mine.MineFragment;
import com.cydetec.designer.activity.splash.SplashActivity;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.session.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The way in from the start on a 360 x 740 dp phone, by touch: consent, sign-in, the four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkTest {
    private BackendServer server;
    private Application app;
    /**
     * Filled across the whole walk by look(), one entry per fault prefixed with the screen name,
     * and asserted empty only at the very end.
     */
    private final List<String> faults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        // Sets the init flag and clears the stored index config, so the wait after the consent tap
        // can only pass once a fresh config has been fetched from the server.
        SessionStore.setInitApp(true);
        SessionStore.saveIndexConfig(null);
        TestSession.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    /** Records the screen's faults; its picture goes to target/screens. */
    private void look(View root, String name) {
        ScreenCheck.picture(root, name);
        for (String fault : ScreenCheck.faults(root)) {
            faults.add(name + ": " + fault);
        }
    }

    /**
     * Takes the next intent the app started and checks that it targets the expected class. The
     * activity is then built from that same intent, so its extras reach it. This fails if the
     * previous screen started some other activity first.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the main looper run for just over a second with no condition to meet, so replies for a
     * freshly shown screen can arrive before its picture is taken.
     */
    private static void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        TestBackend.idleUntil(() -> System.currentTimeMillis() - start > 1000);
    }

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        // Granted before the splash is built, so permission checks made while it starts already
        // see these permissions as granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        look(splash.getWindow().getDecorView(), "splash");
        Dialog consent = ShadowDialog.getLatestDialog();
        look(consent.getWindow().getDecorView(), "consent");
        ScreenCheck.tap(consent.findViewById(R.id.btn_ok));
        // Waits on the stored config rather than on time, so the walk goes on as soon as the
        // consent tap's request has been answered.
        TestBackend.idleUntil(() -> SessionStore.getIndexConfig() != null);
        // Moves the main looper's clock forward 3 s, so delayed posts run before the started
        // intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        LoginActivity login = next(LoginActivity.class);
        look(login.getWindow().getDecorView(), "login");
        ((EditText) login.findViewById(R.id.et_phone)).setText(TestSession.PHONE);
        ScreenCheck.tap(login.findViewById(R.id.send_code));
        // The code is taken from the server's own record, so the test never needs to know its
        // value.
        TestBackend.idleUntil(() -> server.getSmsCode(TestSession.PHONE) != null);
        ((EditText) login.findViewById(R.id.et_smscode)).setText(server.getSmsCode(TestSession.PHONE));
        ScreenCheck.tap(login.findViewById(R.id.checkbox_user_protocol));
        ScreenCheck.tap(login.findViewById(R.id.iv_login));
        // Waits until the login page finishes itself before MainActivity's intent is read.
        TestBackend.idleUntil(login::isFinishing);

        MainActivity main = next(MainActivity.class);
        settle();
        look(main.getWindow().getDecorView(), "tab_home");
        // tabs and names are parallel arrays: tapping tabs[i] must bring up the fragment tagged
        // names[i]. The home tab is already shown and was pictured above.
        int[] tabs = {R.id.main_tab_customer, R.id.main_tab_im, R.id.main_tab_mine};
        String[] names = {CustomerFragment.TAG, IMFragment.TAG, MineFragment.TAG};
        for (int i = 0; i < tabs.length; i++) {
            ScreenCheck.tap(main.findViewById(tabs[i]));
            assertEquals(names[i], main.getCurrentFragment().getTag());
            settle();
            look(main.getWindow().getDecorView(), names[i]);
        }
        // The failure message holds every fault, one per line, so all bad screens are reported
        // together.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }
}
