/*
 * Tests the Mine tab of a MainActivity built with a fake backend and a logged-in session. setUp
 * switches to the tab, runs pending main-looper work and drains every activity start recorded so
 * far, so started() later returns only starts caused by a test's own clicks. Profile fields are
 * compared with the designer's record on the server, which a test may edit and then reload by
 * leaving the tab and coming back. clickMenu finds menu rows by their title text.
 */
package com.cydetec.designer.activity.main.mine;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.ViewFinder;
import com.cydetec.designer.activity.im.activity.IMFansActivity;
import com.cydetec.designer.activity.im.activity.IMPraiseCollectActivity;
import com.cydetec.designer.activity.location.LocationActivity;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.mine.beiwoscore.view.BeiwoScoreActivity;
import com.cydetec.designer.activity.mine.setting.SettingActivity;
import com.cydetec.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mine tab: the profile from the server and where its entries and menu lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MineFragmentTest {
    private BackendServer server;
    private Application app;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        TestSession.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        root = main.getCurrentFragment().getView();
        // Idling runs the tab's startup work, so any starts it causes are recorded before the
        // drain below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each call removes one recorded start and returns null when none are left, so this loop
        // empties the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    private String started() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started or the start has no component, so assertions
        // compare class names without a null dereference.
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    private void clickMenu(String title) {
        ListView menu = root.findViewById(R.id.mine_menu);
        // getChildAt covers only the rows the ListView has laid out, and index i is passed as both
        // position and id; a title with no matching row ends in the AssertionError below.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                menu.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void profileShowsServerValuesAndOpensItsPages() throws Exception {
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        // Waits for the name; the counts below are the sizes of the server's lists, and the score
        // is its decimal string.
        TestBackend.idleUntil(() -> d.name.equals(((TextView) root.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(String.valueOf(d.followers.size()), ((TextView) root.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals(String.valueOf(d.praises.size()), ((TextView) root.findViewById(R.id.tv_stars)).getText().toString());
        assertEquals(String.valueOf(d.score), ((TextView) root.findViewById(R.id.tv_scores)).getText().toString());

        root.findViewById(R.id.fans_wrap).performClick();
        assertEquals(IMFansActivity.class.getName(), started());
        root.findViewById(R.id.stars_wrap).performClick();
        assertEquals(IMPraiseCollectActivity.class.getName(), started());
        root.findViewById(R.id.beiwoo_scores_wrap).performClick();
        assertEquals(BeiwoScoreActivity.class.getName(), started());
    }

    @Test
    public void profileShowsTheDesignersOwnContractState() throws Exception {
        // Edits the server record after the first load, so the shown value can only change through
        // a reload.
        server.findDesignerByPhone(TestSession.PHONE).signName = "未签约";
        // coming back to the tab reloads the profile
        main.findViewById(R.id.main_tab_home).performClick();
        main.findViewById(R.id.main_tab_mine).performClick();
        TestBackend.idleUntil(() -> "未签约".equals(((TextView) root.findViewById(R.id.tv_sign)).getText().toString()));
    }

    @Test
    public void menuOpensSettingLocationAndHomepage() {
        clickMenu(MineFragment.SETTING);
        assertEquals(SettingActivity.class.getName(), started());
        // The permission is granted before the location item is tapped, and then LocationActivity
        // is expected to start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        clickMenu(MineFragment.LOCATION);
        assertEquals(LocationActivity.class.getName(), started());
        clickMenu(MineFragment.HOMEPAGE);
        Intent web = shadowOf(app).getNextStartedActivity();
        // The homepage opens libcore's web activity, matched by class name string.
        assertEquals("com.ke.libcore.base.support.browser.JsBridgeWebViewActivity", web.getComponent().getClassName());
        clickMenu(MineFragment.SERVICE);
        // The service item opens a dialog whose text includes the service number.
        assertEquals(true, ViewFinder.allText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("01000000000"));
    }
}
