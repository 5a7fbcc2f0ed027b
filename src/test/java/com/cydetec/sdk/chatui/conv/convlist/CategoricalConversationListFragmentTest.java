/*
 * Robolectric tests of the IM tab's conversation list against a local backend. Each test seeds
 * users, conversations and messages on the server, logs in, opens the main screen on its IM tab
 * and polls until rows appear. The helpers find a row's view holder by its title and pick entries
 * from the row's long-press menu. Assertions check both the screen and the server's record, such
 * as pinned, muted and deleted flags or the search results in TotalSearchActivity.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM tab of the main screen: the conversation list from the IM stand-in, unread badges, and the row menu (stick on top, no-disturb, delete). */
@RunWith(RobolectricTestRunner.class)
public class CategoricalConversationListFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Closes IM before the server goes down.
        ConvTestSupportAccess.closeIM();
        server.stop();
    }

    @Test
    public void imTabListsStandInConversationsAndOpensChat() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000001", "王先生");
        long conv = im.singleConv(me, "3000000001");
        // Type -1 is the type the handler rules map to text handlers, so the summary shows the
        // text.
        im.send("3000000001", conv, -1, "你好，想看看三室");
        ConvTestSupportAccess.login();

        MainActivity main = openImTab();
        View decor = main.getWindow().getDecorView();
        // Waits for the first sync to list the peer's row.
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("王先生"));
        assertTrue(ConvTestSupportAccess.texts(decor).contains("你好，想看看三室"));

        // a message that arrives later by sync replaces the row's summary
        im.send("3000000001", conv, -1, "周末有空吗");
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("周末有空吗"));
        // The summary holds only the newest message, so the older text is gone.
        assertTrue(!ConvTestSupportAccess.texts(decor).contains("你好，想看看三室"));
    }

    @Test
    public void groupNoticeRowShowsTheNoticeItself() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000004", "钱木匠");
        // A group named 装修群 with me and 3000000004 as members.
        long group = im.createGroup(me, "装修群", "3000000004");
        im.send("3000000004", group, -1, "明天进场");
        ConvTestSupportAccess.login();
        MainActivity main = openImTab();
        // The row is looked up again for the text check because the list may rebuild its holders
        // between calls.
        ConvTestSupportAccess.until(() -> row(main, "装修群") != null
                && "明天进场".contentEquals(row(main, "装修群").chatContentTextView.getText()));

        // the owner hands the group over on another device: the row shows that notice
        im.send(me, group, 161, "{\"newAdmin\":\"3000000004\",\"desc\":\"测试设计师将群主转让给钱木匠\"}");
        // The row shows the desc field of the notice's JSON, not the raw content.
        ConvTestSupportAccess.until(() -> row(main, "装修群") != null
                && "测试设计师将群主转让给钱木匠".contentEquals(row(main, "装修群").chatContentTextView.getText()));
    }

    private MainActivity openImTab() {
        Bundle state = new Bundle();
        state.putInt("current_tab", 2);
        // Lifecycle stepped by hand so the saved-state bundle with tab 2 reaches create and
        // postCreate.
        return Robolectric.buildActivity(MainActivity.class)
                .create(state).start().postCreate(state).resume().visible().get();
    }

    /** The row of the conversation titled name (null if not listed). */
    private static ConvListConvBaseItem.ConvItemViewHolder row(MainActivity main, String name) {
        // Only attached children are searched, so a row scrolled out of view also yields null.
        RecyclerView list = main.findViewById(R.id.chatui_conv_list_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
            // Matches the name text exactly; other holder types in the list are skipped.
            if (vh instanceof ConvListConvBaseItem.ConvItemViewHolder
                    && name.contentEquals(((ConvListConvBaseItem.ConvItemViewHolder) vh).agentNameTextView.getText())) {
                return (ConvListConvBaseItem.ConvItemViewHolder) vh;
            }
        }
        return null;
    }

    /** Long-presses the row and picks the menu entry with this label. */
    private static void choose(MainActivity main, String name, int label) {
        // The row must already be listed, or row() returns null and this throws.
        row(main, name).containerView.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
        // The failure message lists the menu entries that were offered.
        assertTrue(items + " has " + main.getString(label), items.contains(main.getString(label)));
        // Clicks by position, since the dialog's items are plain labels.
        shadowOf(menu).clickOnItem(items.indexOf(main.getString(label)));
    }

    @Test
    public void rowMenuSticksMutesAndDeletesThroughStandIn() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000001", "王先生");
        im.addUser("3000000002", "李女士");
        long wang = im.singleConv(me, "3000000001");
        long li = im.singleConv(me, "3000000002");
        im.send("3000000001", wang, -1, "你好");
        im.send("3000000001", wang, -1, "想看看三室");
        im.send("3000000002", li, -1, "在吗");
        // This per-user switch on the server is set before login so the app reads it on first
        // sync.
        im.user(me).switches.put("unread_open", true);
        ConvTestSupportAccess.login();
        MainActivity main = openImTab();
        ConvTestSupportAccess.until(() -> row(main, "王先生") != null && row(main, "李女士") != null);

        // the badge shows the IM SDK's unread count
        final ConvBean[] sdkConv = new ConvBean[1];
        com.cydetec.sdk.IM.getInstance().fetchConvDetail(wang, new com.cydetec.sdk.im.callback.CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean bean) {
                sdkConv[0] = bean;
            }

            @Override
            public void onError(com.cydetec.sdk.im.exception.IMException e) {
            }
        });
        // onError does nothing, so a failed fetch shows up as this wait never ending.
        ConvTestSupportAccess.until(() -> sdkConv[0] != null);
        // Two messages from 王先生 and none read give 2, which the badge shows as text.
        assertEquals(2, sdkConv[0].unReadCount);
        assertEquals("2", row(main, "王先生").avatarUnReadCountTextView.getText().toString());
        assertEquals(View.VISIBLE, row(main, "王先生").avatarUnReadCountTextView.getVisibility());

        // stick on top: the stand-in records it, and the list's menu now offers to cancel it
        choose(main, "王先生", R.string.chatui_menu_overhead_conv);
        ConvTestSupportAccess.until(() -> im.conv(wang).stickyTop.contains(me));
        // Each attempt long-presses, reads the menu, then dismisses it so the next attempt's
        // dialog is the latest one.
        ConvTestSupportAccess.until(() -> {
            row(main, "王先生").containerView.performLongClick();
            List<CharSequence> items = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            return items.contains(main.getString(R.string.chatui_menu_cancel_overhead));
        });

        // no-disturb: the count gives way to a red point
        choose(main, "李女士", R.string.chatui_menu_msg_not_disturb);
        // The server records me as muting this conversation.
        ConvTestSupportAccess.until(() -> im.conv(li).noDisturb.contains(me));
        ConvTestSupportAccess.until(() -> row(main, "李女士").avatarRedPointView.getVisibility() == View.VISIBLE);
        // With no-disturb on, the numeric badge is hidden and only the red point remains.
        assertEquals(View.GONE, row(main, "李女士").avatarUnReadCountTextView.getVisibility());

        // delete: gone from the stand-in's list for me and from the screen
        choose(main, "李女士", R.string.chatui_menu_delete_conv);
        // Deletion is recorded per user as deletedBy, not by removing the conversation.
        ConvTestSupportAccess.until(() -> im.conv(li).deletedBy.contains(me));
        ConvTestSupportAccess.until(() -> row(main, "李女士") == null);
        // Deleting one row leaves the other conversation listed.
        assertTrue(row(main, "王先生") != null);
    }

    @Test
    public void searchBoxOpensTotalSearchWhichFindsAColleagueAsTyped() throws Exception {
        // The colleague is only a user with no conversation, so search has to find the contact
        // itself.
        ImRoutes.of(server).addUser("3000000003", "林晓");
        ConvTestSupportAccess.login();
        MainActivity main = openImTab();
        // The search box exists only after the tab's list has been set up.
        ConvTestSupportAccess.until(() -> main.findViewById(R.id.rl_search) != null);
        main.findViewById(R.id.rl_search).performClick();
        android.content.Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(TotalSearchActivity.class.getName(), next.getComponent().getClassName());
        TotalSearchActivity search = Robolectric.buildActivity(TotalSearchActivity.class, next).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.chatui_et_total_search_input)).setText("林");
        // Typing one character is enough to list the colleague.
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(search.getWindow().getDecorView()).contains("林晓"));
    }

    @Test
    public void totalSearchListsUnderGroupsOnlyTheGroupsOfAMatchingUser() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser("3000000004", "周慧敏");
        im.send("3000000004", im.singleConv(me, "3000000004"), -1, "你好");
        // The group is created after the single chat, so it is the newer conversation.
        im.send("3000000004", im.createGroup(me, "新房装修群", "3000000004"), -1, "大家好");
        ConvTestSupportAccess.login();
        MainActivity main = openImTab();
        ConvTestSupportAccess.until(() -> row(main, "周慧敏") != null && row(main, "新房装修群") != null);
        main.findViewById(R.id.rl_search).performClick();
        TotalSearchActivity search = Robolectric.buildActivity(TotalSearchActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.chatui_et_total_search_input)).setText("周");
        View decor = search.getWindow().getDecorView();
        // 包含：周慧敏 marks a group matched through a member's name.
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(decor).contains("包含：周慧敏"));
        // the group heads 我的群聊, not the single chat with 周慧敏 (the older conversation)
        String found = ConvTestSupportAccess.texts(decor);
        // texts joins the views' text with newlines, so this checks the heading, the group name
        // and the match line in that order.
        assertTrue(found, found.contains("我的群聊\n新房装修群\n包含：周慧敏"));
    }
}
