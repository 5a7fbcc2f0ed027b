/*
 * Exercises custom emoticons from the chat's emoticon panel. Covered are the manage screen,
 * picking a picture in the gallery to create one, sending one and seeing its chat in the IM tab,
 * the count limit, selection marks and the bundled emoji list. setUp swaps in a fresh
 * EmoticonManager by reflection, turns custom emoticons on both in ChatUiSp and in the server's
 * timely config, and grants storage permissions. Panel cells are located by cell, which pages
 * through the panel's ViewPager and tests each GridView item's bean, and are tapped through click.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmotionItem;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatScreens;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.conv.chat.gallery.TestMediaStore;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ConvMediaRoutes;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom emoticons from the chat's emoticon panel: manage list, create one from a picture, send one (its chat staying in the IM tab under its label). */
@RunWith(RobolectricTestRunner.class)
public class EmoticonManageActivityTest {
    /**
     * Id of the other user; conv is the single conversation between me and this peer.
     */
    private static final String PEER = "3000000001";
    private BackendServer server;
    /**
     * Kept for reading sent messages, uploaded files and sync requests recorded by the server.
     */
    private ImRoutes im;
    private ConvMediaRoutes media;
    private String me;
    private long conv;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        im = ImRoutes.of(server);
        media = ConvMediaRoutes.of(server);
        me = ConvTestSupportAccess.myUcid(server);
        im.addUser(PEER, "王先生");
        conv = im.singleConv(me, PEER);
        // The manager is a singleton holding the custom list and the first test's Application.
        java.lang.reflect.Field holder = Class.forName(EmoticonManager.class.getName() + "$SingletonHolder").getDeclaredField("sInstance");
        holder.setAccessible(true);
        java.lang.reflect.Constructor<EmoticonManager> c = EmoticonManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        // A null target writes the static field. The new instance comes from the private
        // no-argument constructor.
        holder.set(null, c.newInstance());
        // Custom emoticons are on: the switch the chat caches from its timely config, and that config.
        ChatUiSp.getInstance().setCustomEmoticonPolicy("enable");
        com.cydetec.server.ConvRoutes.of(server).setTimely(conv, "emoticon_policy", "enable");
        // Lets the gallery and creator read the picture from storage without stopping on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        ConvTestSupportAccess.closeIM();
        // ChatUiSp is a singleton, so the policy is switched back off to keep later tests from
        // inheriting it.
        ChatUiSp.getInstance().setCustomEmoticonPolicy("disable");
        server.stop();
    }

    /** The panel cell whose emoticon matches, with the grid showing it, turning pages (the emoji pages come first). */
    private static Object[] cell(View panel, java.util.function.Predicate<GifEmoticonManageBean> which) {
        // The first ViewPager found in the panel is the one whose pages hold the grids.
        ViewPager pager = ChatScreens.findAll(panel, ViewPager.class, new ArrayList<>()).get(0);
        // Returns null when no page matches, which lets until() keep polling while the panel is
        // still loading.
        for (int page = 0; pager.getAdapter() != null && page < pager.getAdapter().getCount(); page++) {
            // Switching without smooth scroll makes the page's grids current at once before they
            // are searched.
            pager.setCurrentItem(page, false);
            for (GridView grid : ChatScreens.findAll(panel, GridView.class, new ArrayList<>())) {
                for (int i = 0; i < grid.getCount(); i++) {
                    // Grid items are EmotionItem wrappers; the predicate tests the bean inside.
                    if (which.test(((EmotionItem) grid.getItemAtPosition(i)).getBean())) {
                        return new Object[]{grid, i};
                    }
                }
            }
        }
        return null;
    }

    private static void click(Object[] cell) {
        ((GridView) cell[0]).performItemClick(null, (Integer) cell[1], (Integer) cell[1]);
    }

    @Test
    public void createdEmoticonIsUploadedListedAndSent() throws Exception {
        // One custom emoticon already exists on the server, so the manage grid starts with one
        // entry.
        media.addCustom(me, "点赞");
        TestMediaStore.addImages("smile.jpg");
        ActivityController<CommonAndGroupConvChatActivity> chatController = ChatScreens.openChatController(conv);
        CommonAndGroupConvChatActivity chat = chatController.get();
        chat.findViewById(R.id.btn_chat_emoticon).performClick();
        View panel = chat.findViewById(R.id.panel_emoticon);
        ConvTestSupportAccess.until(() -> cell(panel, b -> b.pId == -3) != null);
        // The cell with pId -3 opens the manage screen, as the next two lines confirm.
        click(cell(panel, b -> b.pId == -3));

        Intent manageIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(EmoticonManageActivity.class.getName(), manageIntent.getComponent().getClassName());
        EmoticonManageActivity manage = Robolectric.buildActivity(EmoticonManageActivity.class, manageIntent).setup().get();
        RecyclerView grid = manage.findViewById(R.id.emotion_list);
        ConvTestSupportAccess.until(() -> grid.getAdapter().getItemCount() == 1);

        manage.findViewById(R.id.emotion_func_btn).performClick();
        Intent pick = shadowOf(manage).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        RecyclerView pictures = gallery.findViewById(R.id.rv_gallery);
        // TestMediaStore holds one picture, so the gallery shows exactly one cell.
        ConvTestSupportAccess.until(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.sl_container).performClick();
        ShadowActivity.IntentForResult create = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(EmoticonCreateActivity.class.getName(), create.intent.getComponent().getClassName());
        EmoticonCreateActivity creator = Robolectric.buildActivity(EmoticonCreateActivity.class, create.intent).setup().get();
        creator.findViewById(R.id.base_title_right_text_btn).performClick();
        ConvTestSupportAccess.until(creator::isFinishing);
        // The creator reports success through the CREATE result code.
        assertEquals(EmoticonCreateActivity.CREATE, shadowOf(creator).getResultCode());

        List<ConvMediaRoutes.Emoticon> custom = media.box(me).custom;
        assertEquals(2, custom.size());
        // The new emoticon is first in the server's list, ahead of the seeded one; its remote url
        // is read from there.
        String url = custom.get(0).emoticonRemoteUrl;
        assertNotNull(im.file(url));
        // The manage grid already counts two without any reload being triggered.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Pausing and resuming the chat refreshes the panel so the new emoticon appears.
        chatController.pause().resume();
        ConvTestSupportAccess.until(() -> cell(panel, b -> url.equals(b.url)) != null);
        click(cell(panel, b -> url.equals(b.url)));
        ConvTestSupportAccess.until(() -> im.messages(conv).size() == 1);
        // Message type 109 is what a custom emoticon is sent as; the payload carries the uploaded
        // url.
        assertEquals(109, im.messages(conv).get(0).type);
        assertTrue(im.messages(conv).get(0).payload, im.messages(conv).get(0).payload.contains(url));
    }

    /** The text of the IM tab's row for the conversation titled name (null while not listed). */
    private static String convRow(MainActivity main, String name) {
        // The list is null until the IM tab has inflated it, and then the method returns null.
        RecyclerView list = main.findViewById(R.id.chatui_conv_list_recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
            if (vh instanceof ConvListConvBaseItem.ConvItemViewHolder
                    && name.contentEquals(((ConvListConvBaseItem.ConvItemViewHolder) vh).agentNameTextView.getText())) {
                return ((ConvListConvBaseItem.ConvItemViewHolder) vh).chatContentTextView.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void stickerSentFromThePanelKeepsItsConversationInTheImTabUnderItsName() throws Exception {
        media.addCustom(me, "点赞");
        ActivityController<CommonAndGroupConvChatActivity> chatController = ChatScreens.openChatController(conv);
        CommonAndGroupConvChatActivity chat = chatController.get();
        chat.findViewById(R.id.btn_chat_emoticon).performClick();
        View panel = chat.findViewById(R.id.panel_emoticon);
        // This time the seeded emoticon is found by its name rather than its url.
        ConvTestSupportAccess.until(() -> cell(panel, b -> "点赞".equals(b.name)) != null);
        click(cell(panel, b -> "点赞".equals(b.name)));
        ConvTestSupportAccess.until(() -> im.messages(conv).size() == 1);
        assertEquals(109, im.messages(conv).get(0).type);
        assertTrue(im.messages(conv).get(0).payload, im.messages(conv).get(0).payload.contains("\"emoticonName\":\"点赞\""));
        // The user's feed length after the send; later syncs with a seq at or past it have seen
        // the sticker.
        int seq = im.user(me).feed.size();
        // The chat is fully destroyed so only the main screen's list can show the conversation.
        chatController.pause().stop().destroy();

        // back on the main screen's IM tab: once the sync has brought the sticker back with its conversation (the
        // app stores the conversation's summary as its latest message, and lists none without it) and polled past
        // it twice, the chat is still listed, the sticker's label its latest message
        Bundle state = new Bundle();
        // Restores the main screen on tab 2, which the next lines read as the IM tab's
        // conversation list.
        state.putInt("current_tab", 2);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class)
                .create(state).start().postCreate(state).resume().visible();
        try {
            // A sync without a seq parameter counts as 0. Two syncs at or past seq mean the list
            // has been refreshed after the sticker arrived.
            ConvTestSupportAccess.until(() -> im.received("/msg/sync").stream()
                    .filter(r -> Integer.parseInt(r.params.getOrDefault("seq", "0")) >= seq).count() >= 2);
            // The row shows the sticker's label in brackets as its latest message.
            ConvTestSupportAccess.until(() -> "[点赞]".equals(convRow(mainController.get(), "王先生")));
        } finally {
            // The main screen is torn down even when a wait fails.
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void addingStopsAtTheCustomEmoticonLimit() throws Exception {
        // Seeds exactly MAX_CUSTOM_COUNT emoticons on the server.
        for (int i = 0; i < EmoticonManager.MAX_CUSTOM_COUNT; i++) {
            media.addCustom(me, "表情" + i);
        }
        ConvTestSupportAccess.login();
        // Built with no intent, so the test logs in first instead of opening a chat.
        EmoticonManageActivity manage = Robolectric.buildActivity(EmoticonManageActivity.class).setup().get();
        RecyclerView grid = manage.findViewById(R.id.emotion_list);
        ConvTestSupportAccess.until(() -> grid.getAdapter().getItemCount() == EmoticonManager.MAX_CUSTOM_COUNT);
        manage.findViewById(R.id.emotion_func_btn).performClick();
        // At the limit the add button starts no activity.
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    @Test
    public void selectedEmoticonStaysMarkedWhenTheGridRedraws() throws Exception {
        media.addCustom(me, "点赞");
        media.addCustom(me, "鼓掌");
        ConvTestSupportAccess.login();
        EmoticonManageActivity manage = Robolectric.buildActivity(EmoticonManageActivity.class).setup().get();
        RecyclerView grid = manage.findViewById(R.id.emotion_list);
        ConvTestSupportAccess.until(() -> grid.getAdapter().getItemCount() == 2);
        // The title's right button puts the grid in a mode where tapping a cell selects it.
        manage.findViewById(R.id.base_title_right_text_btn).performClick();
        // Robolectric does not lay the list out by itself; without measure and layout at 480 by
        // 800 there are no children to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
        assertTrue(grid.getChildAt(0).findViewById(R.id.img_emotion_select_icon).isSelected());

        // Rebinding every row redraws the cells, so the mark must come from the adapter's state
        // and not only from the old view.
        grid.getAdapter().notifyDataSetChanged();
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertTrue(grid.getChildAt(0).findViewById(R.id.img_emotion_select_icon).isSelected());
    }

    @Test
    public void bundledEmojiListClosesEachPageOfTwentySixWithADeleteKey() {
        List<GifEmoticonManageBean> emoji = EmoticonManager.getInstance().getEmojiList();
        // 80 emoji in pages of 26 give 26, 26, 26 and 2. Each page ends with a delete key, so
        // there are 4 keys and 84 entries in all.
        assertEquals(80 + 4, emoji.size());
        assertEquals(-1, emoji.get(0).pId);
        // Bundled emoji use pId -1 and hold the emoji's own text in pngPath, built here from a
        // code point.
        assertEquals(new String(Character.toChars(0x1F600)), emoji.get(0).pngPath);
        // Index 26 is the first page's delete key, with pId -2.
        assertEquals(-2, emoji.get(26).pId);
        assertEquals(-2, emoji.get(emoji.size() - 1).pId);
    }
}
