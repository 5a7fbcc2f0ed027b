/*
 * Robolectric tests of folding: the server groups chosen peers under a named fold, and the IM tab
 * shows one row for that fold in place of their chats. Each test seeds users, conversations and a
 * fold before login, opens the main screen on its IM tab and waits for the list to settle.
 * Clicking the folded row starts a separate list screen whose intent is taken from the application
 * and built by hand.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.designer.ViewFinder;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The IM tab folds the chats with the users the server marks abnormal under one row, which lists only those chats. */
@RunWith(RobolectricTestRunner.class)
public class AbnormalUserConvListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh local backend per test, stopped in tearDown.
        server = ConvTestSupportAccess.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void foldedRowListsOnlyTheFoldedUsersChats() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000001", "王先生");
        im.addUser("3000000002", "赵女士");
        // One message per peer, so both conversations exist with content before the fold is
        // applied.
        im.send("3000000001", im.singleConv(me, "3000000001"), ImRoutes.MSG_TEXT, "还在吗");
        im.send("3000000002", im.singleConv(me, "3000000002"), ImRoutes.MSG_TEXT, "明天量房");
        // Folds only 3000000001 under 异常用户, leaving 赵女士's chat in the main list.
        im.foldUsers(me, "异常用户", "3000000001");
        ConvTestSupportAccess.login();

        View tab = openImTab();
        // Waits until the folded row and the unfolded chat have both loaded before checking that
        // the folded peer is hidden.
        ConvTestSupportAccess.until(() -> ViewFinder.text(tab, "异常用户") != null && ViewFinder.text(tab, "赵女士") != null);
        // The folded peer has no row of its own on the tab.
        assertNull(ViewFinder.text(tab, "王先生"));
        // The click goes to the row's item container, which is the view that handles it.
        ViewFinder.row(ViewFinder.text(tab, "异常用户")).findViewById(R.id.conversation_list_item_container).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The folded row opens the dedicated list screen.
        assertEquals(AbnormalUserConvListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(AbnormalUserConvListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(root).contains("王先生"));
        String shown = ConvTestSupportAccess.texts(root);
        // The message carries the whole screen text, so a failure shows what was listed.
        assertFalse(shown, shown.contains("赵女士"));
        // The screen's title is the fold's name from the server.
        assertEquals("异常用户", ((android.widget.TextView) list.findViewById(R.id.base_title_center_title)).getText().toString());
    }

    @Test
    public void pinnedFoldedUsersChatStillShowsTheFoldedRow() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000001", "王先生");
        im.addUser("3000000002", "赵女士");
        long pinned = im.singleConv(me, "3000000001");
        im.send("3000000001", pinned, ImRoutes.MSG_TEXT, "还在吗");
        im.send("3000000002", im.singleConv(me, "3000000002"), ImRoutes.MSG_TEXT, "明天量房");
        // Pinned on the server for me before the fold, so one conversation is both pinned and
        // folded.
        im.conv(pinned).stickyTop.add(me);
        im.foldUsers(me, "异常用户", "3000000001");
        ConvTestSupportAccess.login();

        View tab = openImTab();
        // once the fold applies, the pinned chat leaves the list and its group row must stay
        ConvTestSupportAccess.until(() -> ViewFinder.text(tab, "赵女士") != null && ViewFinder.text(tab, "王先生") == null);
        // The fold's row is still listed even though its only chat is pinned.
        assertNotNull(ViewFinder.text(tab, "异常用户"));
    }

    /** The main screen opened on its IM tab, as its window's views. */
    private static View openImTab() {
        // Key 2 selects the IM tab; the same bundle goes to create and postCreate so the activity
        // restores it as saved state.
        Bundle state = new Bundle();
        state.putInt("current_tab", 2);
        // The lifecycle is stepped by hand because setup() would not pass the saved state to
        // create.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create(state).start().postCreate(state).resume().visible().get();
        return main.getWindow().getDecorView();
    }
}
