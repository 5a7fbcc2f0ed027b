/*
 * Tests MainActivity with a signed-in session and a local BackendServer. The first test taps
 * through the four tabs. It checks that each tab keeps one fragment, switched by hiding and
 * showing, so the same home instance comes back. The second test resolves an external link to
 * OutLinkDispatchActivity and checks the link is held by OutLinkOpenLinkManager while the app goes
 * through SplashActivity. It then checks that building MainActivity opens the linked page and
 * clears the held link.
 */
package com.cydetec.designer.activity.main;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.activity.main.customer.CustomerFragment;
import com.cydetec.designer.activity.main.home.HomeFragment;
import com.cydetec.designer.activity.main.im.IMFragment;
import com.cydetec.designer.activity.main.mine.MineFragment;
import com.cydetec.designer.activity.outlinkscheme.OutLinkDispatchActivity;
import com.cydetec.designer.activity.outlinkscheme.OutLinkOpenLinkManager;
import com.cydetec.designer.activity.splash.SplashActivity;
import com.cydetec.designer.activity.mine.beiwoscore.view.BeiwoScoreActivity;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.appconfig.AppConfig;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen: four tabs switched by show/hide, stored external link. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        // Reset before login, so neither an init flag nor a held link from another test changes
        // what the dispatcher or MainActivity does.
        SessionStore.setInitApp(false);
        OutLinkOpenLinkManager.getInstance().clearOutLinkUrl();
        TestSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    @Test
    public void tabsAreSwitchedByShowAndHide() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept so that, after the round of tabs, the test can check it gets back this same object
        // and not a rebuilt one.
        Fragment home = main.getCurrentFragment();
        assertEquals(HomeFragment.TAG, home.getTag());
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());

        main.findViewById(R.id.main_tab_customer).performClick();
        assertEquals(CustomerFragment.TAG, main.getCurrentFragment().getTag());
        // Switching away hides the old tab instead of removing it.
        assertTrue(home.isHidden());
        main.findViewById(R.id.main_tab_im).performClick();
        assertEquals(IMFragment.TAG, main.getCurrentFragment().getTag());
        main.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(MineFragment.TAG, main.getCurrentFragment().getTag());

        main.findViewById(R.id.main_tab_home).performClick();
        assertSame(home, main.getCurrentFragment());
        assertFalse(home.isHidden());
        // each tab was added once and is kept (not recreated) across switches
        int tabs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counts only the four tab tags; any other fragment the manager holds is ignored.
            if (java.util.Arrays.asList(HomeFragment.TAG, CustomerFragment.TAG, IMFragment.TAG, MineFragment.TAG).contains(f.getTag())) {
                tabs++;
            }
        }
        assertEquals(4, tabs);
    }

    @Test
    public void externalLinkIsStoredUntilMainOpensIt() {
        // Built from the app's own scheme, so the manifest's intent filter decides where it goes.
        String link = AppConfig.getCurrentSchemaFull() + "decorate/my/score";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the system resolves the link to the dispatcher, the same path a tap in a
        // browser would take.
        assertEquals(OutLinkDispatchActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        OutLinkDispatchActivity dispatch = Robolectric.buildActivity(OutLinkDispatchActivity.class, view).setup().get();
        // app not running: the start goes through Splash, the link waits
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dispatch.isFinishing());
        assertTrue(OutLinkOpenLinkManager.getInstance().needOpenOutLink());

        Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = null;
        // Drains every started intent and keeps any aimed at BeiwoScoreActivity, whatever else was
        // started around it.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && BeiwoScoreActivity.class.getName().equals(i.getComponent().getClassName())) {
                opened = i;
            }
        }
        assertNotNull(opened);
        // The held link is cleared once opened, so it is not opened a second time.
        assertFalse(OutLinkOpenLinkManager.getInstance().needOpenOutLink());
    }
}
