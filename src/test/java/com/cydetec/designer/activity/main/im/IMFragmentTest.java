/*
 * Checks what the IM tab hosts depending on login state. setUp only starts the fake backend and
 * does not log in, so each test sets the session itself before hostedList builds a MainActivity,
 * taps the IM tab and looks up the child fragment in the simple_fragment container. When logged
 * in, that child is an added conversation-list fragment; when logged out, nothing is there.
 */
package com.cydetec.designer.activity.main.im;

import androidx.fragment.app.Fragment;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.sdk.chatui.conv.convlist.CategoricalConversationListFragment;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** IM tab: hosts the conversation list only for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class IMFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    /**
     * Builds a new activity on each call, so the session set just before the call is what the tab
     * sees.
     */
    private Fragment hostedList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_im).performClick();
        IMFragment im = (IMFragment) main.getCurrentFragment();
        // The tab is registered under IMFragment.TAG.
        assertEquals(IMFragment.TAG, im.getTag());
        // Returns null when the container holds no fragment.
        return im.getChildFragmentManager().findFragmentById(R.id.simple_fragment);
    }

    @Test
    public void loggedInShowsConversationList() throws Exception {
        // The login happens before the activity is built.
        TestSession.login();
        Fragment list = hostedList();
        assertTrue(list instanceof CategoricalConversationListFragment);
        assertTrue(list.isAdded());
    }

    @Test
    public void loggedOutHostsNothing() {
        // Clears the login data directly; tearDown still calls TestSession.clear.
        LoginManager.getInstance().clearLoginData();
        assertNull(hostedList());
    }
}
