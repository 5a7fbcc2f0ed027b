/*
 * Exercises group chat screens end to end under Robolectric against a local backend. setUp seeds
 * three users and a group owned by the logged-in user, then logs in; tearDown closes the IM SDK
 * before stopping the server. Each test walks the UI by taking the Intents the app starts,
 * building those Activities, clicking views and confirming dialogs, then checks the backend's
 * state through ImRoutes and GroupRoutes. openDetail is the shared entry: it opens the group
 * through ChatActivity, keeps the chat screen in the field chat and returns the detail page. Most
 * steps poll with ConvTestSupportAccess.until, because the screens load data asynchronously.
 */
package com.cydetec.sdk.chatui.conv.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.designer.ViewFinder;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.RecentChatSessionActivity;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatScreens;
import com.cydetec.sdk.chatui.conv.chat.gallery.TestMediaStore;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
import com.cydetec.sdk.chatui.conv.chat.main.GroupConvChatFragment;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvModifyTitleActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvNameCardActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvMoreMembersActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvTransferOwnerActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvlMembersOperationActivity;
import com.cydetec.server.BackendServer;
import com.cydetec.server.GroupRoutes;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group chat, its detail page and its screens: rename, hand over, ban members, name card relay and save, join by QR code (also after a swipe) or by an invitation card, leave. */
@RunWith(RobolectricTestRunner.class)
public class GroupConvDetailTest {
    /**
     * User ids of the three other members that setUp adds to the group.
     */
    private static final String LI = "3000000001";
    private static final String ZHANG = "3000000002";
    private static final String WANG = "3000000003";
    private BackendServer server;
    private ImRoutes im;
    private String me;
    /**
     * The group under test; setUp creates it with the logged-in user as owner, and
     * plainMemberDeletesAndLeavesTheGroup replaces it before openDetail reads it.
     */
    private long group;
    /**
     * The chat screen that openDetail last opened; the rename test reads the change notices from
     * it after acting on the detail page.
     */
    private FragmentActivity chat;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        im = ImRoutes.of(server);
        me = ConvTestSupportAccess.myUcid(server);
        im.addUser(LI, "李工");
        im.addUser(ZHANG, "张姐");
        im.addUser(WANG, "王师傅");
        group = im.createGroup(me, "装修群", LI, ZHANG, WANG);
        ConvTestSupportAccess.login();
    }

    @After
    public void tearDown() throws Exception {
        ConvTestSupportAccess.closeIM();
        server.stop();
    }

    /**
     * Takes the next started Intent without waiting; the result is null when none is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started (a dialog button's click reaches its listener through the main looper). */
    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent intent = awaitNext();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls until an Intent is queued and returns it, removing it from the queue, so a later next
     * or open sees the start after it.
     */
    private static Intent awaitNext() throws InterruptedException {
        Intent[] started = new Intent[1];
        ConvTestSupportAccess.until(() -> (started[0] = next()) != null);
        return started[0];
    }

    /**
     * Gathers the text under the Activity's decor view into one string, which the tests search
     * with contains.
     */
    private static String texts(Activity a) {
        return ConvTestSupportAccess.texts(a.getWindow().getDecorView());
    }

    /**
     * Clicks the positive button of the latest dialog; the cast fails if that dialog is not an
     * AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for the text to appear in the list, then climbs from the matching view to the list's
     * direct child. It clicks that row through the list's item-click path with its adapter
     * position, so the list's OnItemClickListener runs rather than a view listener; the id passed
     * is always 0.
     */
    private static void clickRow(ListView list, String text) throws InterruptedException {
        ConvTestSupportAccess.until(() -> ViewFinder.text(list, text) != null);
        View row = ViewFinder.text(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The chat's image browser on the pictures, as the chat opens it. */
    private static ChatImageBrowseActivity browse(String... urls) throws InterruptedException {
        // The browser reads the image URLs as a string list under the key data.
        Bundle images = new Bundle();
        images.putStringArrayList("data", new ArrayList<>(Arrays.asList(urls)));
        // Starts the browser through the app's jump dependency from a bare host Activity, the same
        // entry the chat uses, then builds the started screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatImageBrowseActivity(host, images);
        return open(ChatImageBrowseActivity.class);
    }

    /** Taps the entry of the open bottom menu once it shows. */
    private static void tapMenuEntry(String text) throws InterruptedException {
        // Looks across all windows because the menu is not in the Activity's own view tree, then
        // clicks the ll_item view inside the text's parent.
        ConvTestSupportAccess.until(() -> ViewFinder.textInWindows(text) != null);
        ((View) ViewFinder.textInWindows(text).getParent()).findViewById(R.id.ll_item).performClick();
    }

    /** The chat router the intent names (the app's ChatActivity or its own subclass), then the chat it opens. */
    @SuppressWarnings("unchecked")
    private static FragmentActivity openChat(Intent intent) throws Exception {
        // The unchecked cast is guarded by the assignability assertion that follows.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        assertTrue(type.getName(), ChatActivity.class.isAssignableFrom(type));
        Activity router = Robolectric.buildActivity(type, intent).setup().get();
        // The router starts the real chat screen and finishes; waiting for that makes the chat's
        // Intent the next one queued.
        ConvTestSupportAccess.until(router::isFinishing);
        return open(CommonAndGroupConvChatActivity.class);
    }

    /** Through the group chat's title bar into the detail page. */
    private GroupConvDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // Extras built with the group's id are what the router reads to pick the conversation.
        intent.putExtras(ChatActivity.buildExtras().convId(group).get());
        chat = openChat(intent);
        // The group chat fragment must be hosted, showing that the router opened the conversation
        // as a group.
        assertTrue(chat.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GroupConvChatFragment));
        View detailButton = chat.findViewById(R.id.base_title_right_image_btn);
        // the layout shows the button at once; the chat binds it once it has the conversation
        ConvTestSupportAccess.until(() -> detailButton.getVisibility() == View.VISIBLE && detailButton.hasOnClickListeners());
        detailButton.performClick();
        GroupConvDetailActivity detail = open(GroupConvDetailActivity.class);
        // Waits until both the member list and the title have loaded from the backend.
        ConvTestSupportAccess.until(() -> texts(detail).contains("王师傅") && texts(detail).contains("装修群"));
        return detail;
    }

    @Test
    public void ownerRenamesGroupAndHandsItOverThenSeesMemberActions() throws Exception {
        GroupConvDetailActivity detail = openDetail();
        // In setUp the logged-in user owns the group, so handing over is shown and leaving is
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.chatui_group_ll_transfer_owner).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.chatui_chat_tv_delete_quit_group).getVisibility());

        detail.findViewById(R.id.chatui_group_ll_change_group_name).performClick();
        GroupConvModifyTitleActivity rename = open(GroupConvModifyTitleActivity.class);
        EditText title = rename.findViewById(R.id.et_group_conv_title);
        // Waits for the current title to be loaded into the field before replacing it.
        ConvTestSupportAccess.until(() -> "装修群".contentEquals(title.getText()));
        title.setText("新家装修群");
        rename.findViewById(R.id.base_title_right_text_btn).performClick();
        // The backend must hold the new title before the detail page is checked for it.
        ConvTestSupportAccess.until(() -> "新家装修群".equals(im.conv(group).title));
        ConvTestSupportAccess.until(() -> texts(detail).contains("新家装修群"));

        detail.findViewById(R.id.chatui_group_ll_transfer_owner).performClick();
        GroupConvTransferOwnerActivity handOver = open(GroupConvTransferOwnerActivity.class);
        // Picks a member in the transfer list; confirming the dialog makes that member the group's
        // admin on the backend.
        clickRow(handOver.findViewById(R.id.lv_members), "李工");
        confirm();
        ConvTestSupportAccess.until(() -> LI.equals(im.conv(group).admin));
        // No longer the owner: the detail page offers leaving instead of handing over.
        ConvTestSupportAccess.until(() -> detail.findViewById(R.id.chatui_chat_tv_delete_quit_group).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.chatui_group_ll_transfer_owner).getVisibility());
        // the group chat shows a notice row for each change
        ConvTestSupportAccess.until(() -> texts(chat).contains("修改群名为“新家装修群”") && texts(chat).contains("将群主转让给李工"));
    }

    @Test
    public void ownerBansOnlyPlainMembers() throws Exception {
        // One member is made a manager on the backend before the page loads, so the ban pick list
        // must leave them out.
        GroupRoutes.of(server).addManager(group, ZHANG);
        GroupConvDetailActivity detail = openDetail();
        // the owner's add and remove buttons join the members once the page has the group's config, which the
        // members page is opened with
        ConvTestSupportAccess.until(() -> ChatScreens.findAll(detail.getWindow().getDecorView(), ImageView.class, new ArrayList<>())
                .stream().anyMatch(i -> i.getDrawable() != null && shadowOf(i.getDrawable()).getCreatedFromResId()
                        == R.drawable.chatui_chat_group_detail_settings_remove_memeber_btn));
        // The member section header opens the full members page.
        detail.findViewById(R.id.chatgroup_classify_header_container).performClick();
        GroupConvMoreMembersActivity more = open(GroupConvMoreMembersActivity.class);
        // The title bar's second image button opens the members menu once it is shown.
        View menu = more.findViewById(R.id.base_title_right_image_btn1);
        ConvTestSupportAccess.until(() -> menu.getVisibility() == View.VISIBLE);
        menu.performClick();
        String ban = more.getString(R.string.chatui_group_members_nospeak);
        ConvTestSupportAccess.until(() -> ViewFinder.textInWindows(ban) != null);
        ViewFinder.row(ViewFinder.textInWindows(ban)).findViewById(R.id.ll_item).performClick();

        GroupConvlMembersOperationActivity pick = open(GroupConvlMembersOperationActivity.class);
        ListView list = pick.findViewById(R.id.lv_members);
        // Clicking a row first waits for the list to fill, so the checks below see the loaded
        // list.
        clickRow(list, "王师傅");
        // Neither the owner (me) nor the manager can be picked.
        assertNull(ViewFinder.text(list, "张姐"));
        assertNotNull(ViewFinder.text(list, "李工"));
        // Worked count: four members, minus the owner and the manager, leaves the two plain
        // members as the only rows.
        assertEquals(2, list.getAdapter().getCount());
        pick.findViewById(R.id.base_title_right_text_btn).performClick();
        confirm();
        ConvTestSupportAccess.until(() -> GroupRoutes.of(server).isBanned(group, WANG));
        // The plain member who was not picked must stay unbanned.
        assertFalse(GroupRoutes.of(server).isBanned(group, LI));
    }

    @Test
    public void nameCardRelaysTheInvitationToARecentChat() throws Exception {
        // A single chat with a received message gives the recent-chat list a target to relay the
        // card to.
        im.addUser("3000000009", "赵女士");
        long single = im.singleConv(me, "3000000009");
        im.send("3000000009", single, ImRoutes.MSG_TEXT, "在吗");
        GroupConvDetailActivity detail = openDetail();
        detail.findViewById(R.id.chatui_group_ll_change_group_name_card).performClick();
        GroupConvNameCardActivity card = open(GroupConvNameCardActivity.class);
        // Waits for the card screen's share request to the backend, then for the relay button to
        // be bound.
        ConvTestSupportAccess.until(() -> im.received("/conv/group/share").size() == 1);
        View relay = card.findViewById(R.id.name_card_relay);
        ConvTestSupportAccess.until(relay::hasOnClickListeners);
        relay.performClick();

        RecentChatSessionActivity recent = open(RecentChatSessionActivity.class);
        clickRow(recent.findViewById(R.id.listview), "赵女士");
        confirm();
        // Confirming starts the target chat; the test opens it through the router before checking
        // the backend.
        openChat(awaitNext());
        // Two messages: the seeded one first and the relayed card second.
        ConvTestSupportAccess.until(() -> im.messages(single).size() == 2);
        ImRoutes.Message sent = im.messages(single).get(1);
        assertEquals(122, sent.type);
        // The relayed card's payload names the group's id.
        assertTrue(sent.payload, sent.payload.contains(String.valueOf(group)));
    }

    @Test
    public void nameCardSavesItsPictureToTheAlbum() throws Exception {
        TestMediaStore.addImages();
        // the store's first row, where the card's picture is written
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Bytes written to the row with id 1 go into picture, so the assertions below can check
        // that something was saved.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> picture);
        GroupConvDetailActivity detail = openDetail();
        detail.findViewById(R.id.chatui_group_ll_change_group_name_card).performClick();
        GroupConvNameCardActivity card = open(GroupConvNameCardActivity.class);
        ImageView qr = card.findViewById(R.id.name_card_qr_code);
        // Saving waits until the QR code is rendered as a bitmap.
        ConvTestSupportAccess.until(() -> qr.getDrawable() instanceof BitmapDrawable);
        card.findViewById(R.id.name_card_save).performClick();

        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // A non-empty stream shows that bytes were written to the registered row.
        assertTrue(picture.size() > 0);
        assertTrue(texts(card), texts(card).contains("保存") && texts(card).contains("转发"));
    }

    @Test
    public void scannedGroupQrCodeJoinsTheGroup() throws Exception {
        // A group the logged-in user is not in; its invite QR URL is the image to browse.
        long other = im.createGroup(LI, "邻居群", ZHANG);
        ChatImageBrowseActivity browse = browse(GroupRoutes.of(server).inviteQrUrl(other));
        browse.findViewById(R.id.btn_menu).performClick();
        // the menu gains its scan entry once the screen has downloaded and decoded the image
        tapMenuEntry(browse.getString(R.string.chatui_scan_qr_code));
        GroupJoinByQrCodeActivity join = open(GroupJoinByQrCodeActivity.class);
        // Confirming the join dialog must add the user to the group and start a chat screen.
        confirm();
        Intent chat = awaitNext();
        assertTrue(im.conv(other).members.contains(me));
        assertTrue(ChatActivity.class.isAssignableFrom(Class.forName(chat.getComponent().getClassName())));
        // The join screen finishes after starting the chat.
        assertTrue(join.isFinishing());
    }

    @Test
    public void swipeToAnotherGroupQrCodeScansTheSecond() throws Exception {
        // Two groups with one QR code each; only the second, shown after the swipe, may be joined.
        long first = im.createGroup(LI, "邻居群", ZHANG);
        long second = im.createGroup(ZHANG, "楼上群", WANG);
        ChatImageBrowseActivity browse = browse(GroupRoutes.of(server).inviteQrUrl(first), GroupRoutes.of(server).inviteQrUrl(second));
        String scan = browse.getString(R.string.chatui_scan_qr_code);
        browse.findViewById(R.id.btn_menu).performClick();
        // the first picture is decoded, then the menu is cancelled and the user swipes on
        ConvTestSupportAccess.until(() -> ViewFinder.textInWindows(scan) != null);
        tapMenuEntry(browse.getString(R.string.chatui_cancel));
        ((ViewPager) browse.findViewById(R.id.vp_image_browser)).setCurrentItem(1);
        browse.findViewById(R.id.btn_menu).performClick();
        tapMenuEntry(scan);
        open(GroupJoinByQrCodeActivity.class);
        confirm();
        awaitNext();
        assertTrue(im.conv(second).members.contains(me));
        // The first group must stay unjoined, so the scan used the picture on screen and not the
        // one decoded earlier.
        assertFalse(im.conv(first).members.contains(me));
    }

    @Test
    public void invitationCardInAChatJoinsTheGroup() throws Exception {
        long other = im.createGroup(LI, "邻居群", ZHANG);
        String url = GroupRoutes.of(server).inviteUrl(other);
        long single = im.singleConv(me, LI);
        // Builds an invitation card by hand; its sign is the part of the invite URL after s=,
        // taken from indexOf plus 2. Example: a URL ending in ?s=XYZ gives XYZ.
        im.send(LI, single, 122, "{\"convId\":" + other + ",\"name\":\"邻居群\",\"content\":\"邀请你加入群聊\",\"shareUcid\":\""
                + LI + "\",\"sign\":\"" + url.substring(url.indexOf("s=") + 2) + "\",\"ts\":1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtras(ChatActivity.buildExtras().convId(single).get());
        FragmentActivity chat = openChat(intent);
        ConvTestSupportAccess.until(() -> ViewFinder.text(chat.getWindow().getDecorView(), "邀请你加入群聊") != null);
        // The card's text view is resolved to a clickable view and tapped.
        ChatScreens.clickable(ViewFinder.text(chat.getWindow().getDecorView(), "邀请你加入群聊")).performClick();
        // The join prompt must show as an AlertDialog, the type that confirm casts to.
        ConvTestSupportAccess.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        // Joining is checked only on the backend's member list.
        ConvTestSupportAccess.until(() -> im.conv(other).members.contains(me));
    }

    @Test
    public void plainMemberDeletesAndLeavesTheGroup() throws Exception {
        // Replaces the group with one owned by another member, so the logged-in user is a plain
        // member and the detail page offers leaving.
        group = im.createGroup(LI, "装修群", me, ZHANG, WANG);
        GroupConvDetailActivity detail = openDetail();
        View leave = detail.findViewById(R.id.chatui_chat_tv_delete_quit_group);
        ConvTestSupportAccess.until(() -> leave.getVisibility() == View.VISIBLE);
        leave.performClick();
        confirm();
        // The detail page finishes once leaving succeeds.
        ConvTestSupportAccess.until(detail::isFinishing);
        assertFalse(im.conv(group).members.contains(me));
        // the others get the leave notice
        assertTrue(im.messages(group).stream().anyMatch(m -> m.type == 163 && m.payload.contains("退出了群聊")));
    }
}
