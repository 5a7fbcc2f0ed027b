/*
 * Runs the chat screens end to end against a local backend. setUp starts the server, adds a peer
 * and a single conversation with the current user, and most tests log in and open the chat through
 * openChat. ChatActivity acts as a router: it finishes itself and starts either
 * CommonAndGroupConvChatActivity or, when logged out, PostLoginChatActivity. Each test builds that
 * next screen from the recorded intent. Messages are placed on the server with im.send and read
 * back in the list through lastRow, which labels each row with its handler class. Server-side
 * effects are checked through im.messages, ConvRoutes and the IM database.
 * ConvTestSupportAccess.until polls because syncs and send results arrive asynchronously.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.sdk.chatui.conv.chat.postlogin.PostLoginChatActivity;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatScreens;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.LeftAudioMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.LeftLocationMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.LeftTextMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RightTextMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.WithdrawMsgHandler;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMSystemHintHandler;
import com.cydetec.sdk.chatui.view.refresh.CommonPullToRefreshView;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ConvRoutes;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a chat through the router, sending a text to the IM stand-in, messages arriving by sync, card scheme actions, the message long-press menu, speech input from the "+" menu, and the logged-out preview. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static final String PEER = "3000000001";
    private BackendServer server;
    private ImRoutes im;
    private long conv;
    private String me;
    /**
     * openChat and two tests set this field; tearDown destroys whatever screen it holds.
     */
    private ActivityController<CommonAndGroupConvChatActivity> chatScreen;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        im = ImRoutes.of(server);
        me = ConvTestSupportAccess.myUcid(server);
        im.addUser(PEER, "王先生");
        // singleConv returns the conversation id used in every chat intent and in every
        // im.messages lookup.
        conv = im.singleConv(me, PEER);
    }

    @After
    public void tearDown() throws Exception {
        // a chat left open stays on the IM's event bus (it registers while resumed), so it would withdraw a later test's message too
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
        ConvTestSupportAccess.closeIM();
        server.stop();
    }

    private Activity openChat() throws Exception {
        ConvTestSupportAccess.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtras(ChatActivity.buildExtras().convId(conv).get());
        Activity router = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The router decides and finishes on its own. Waiting for that ensures
        // getNextStartedActivity already holds the forwarded intent.
        ConvTestSupportAccess.until(router::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonAndGroupConvChatActivity.class.getName(), next.getComponent().getClassName());
        // The conversation made by singleConv must reach the chat screen with conv_type 1.
        assertEquals(1, next.getIntExtra("com.cydetec.sdk.chatui.conv.conv_type", 0));
        chatScreen = Robolectric.buildActivity(CommonAndGroupConvChatActivity.class, next).setup();
        return chatScreen.get();
    }

    private static RecyclerView chatList(Activity chat) {
        return chat.findViewById(R.id.chat_list_view);
    }

    /** "Handler: texts" of the last row on screen. */
    private static String lastRow(Activity chat) {
        RecyclerView list = chatList(chat);
        List<String> out = new ArrayList<>();
        // Only rows currently on screen are visited, so a row scrolled out of view is never seen.
        // An empty list gives "".
        for (int i = 0; i < list.getChildCount(); i++) {
            ChatAdapter.ChatItemViewHolder vh = (ChatAdapter.ChatItemViewHolder) list.getChildViewHolder(list.getChildAt(i));
            out.add(vh.mMsgItemHandler.getClass().getSimpleName() + ": " + ConvTestSupportAccess.texts(vh.itemView).trim().replace('\n', '|'));
        }
        return out.isEmpty() ? "" : out.get(out.size() - 1);
    }

    @Test
    public void sentTextReachesStandInAndShowsAsSent() throws Exception {
        // Sent before openChat, so it reaches the chat through the sync at login rather than as a
        // live message.
        im.send(PEER, conv, -1, "你好，想看看三室");
        Activity chat = openChat();
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(LeftTextMsgHandler.class.getSimpleName()));
        assertTrue(lastRow(chat).endsWith("你好，想看看三室"));

        ((EditText) chat.findViewById(R.id.edit_input_message)).setText("周六可以量房");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The server keeps the peer's message at index 0, so the reply typed here is index 1, sent
        // as type -1 text.
        ConvTestSupportAccess.until(() -> im.messages(conv).size() == 2);
        ImRoutes.Message sent = im.messages(conv).get(1);
        assertEquals("周六可以量房", sent.payload);
        assertEquals(me, sent.from);
        assertEquals(-1, sent.type);

        // the send's result is set on the message off the main thread; the row shows it once the reply reaches the screen
        RecyclerView list = chatList(chat);
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(RightTextMsgHandler.class.getSimpleName())
                && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_chat_msg_status).getVisibility() == View.INVISIBLE);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        Msg mine = adapter.getItem(adapter.getItemCount() - 1);
        // Status 2 and a message id equal to the server's show the local row took over the send
        // result.
        assertEquals(2, mine.getStatus());
        assertEquals(sent.msgId, mine.getMsgId());
        assertEquals(RightTextMsgHandler.class.getSimpleName() + ": 周六可以量房", lastRow(chat));
        // A successful send also clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_input_message)).getText().toString());
    }

    @Test
    public void syncedMessagesRenderThroughTheirHandlers() throws Exception {
        // time headers: the first row and a row 10 minutes after the previous one show the time, a row seconds later not
        im.send(PEER, conv, -1, "早上好");
        im.send(PEER, conv, -1, "在吗");
        // Moving the first message 10 minutes back gives both rows a time header; the second is 10
        // minutes after the first.
        im.messages(conv).get(0).sendTime -= 10 * 60 * 1000L;
        Activity chat = openChat();
        RecyclerView list = chatList(chat);
        ConvTestSupportAccess.until(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_chat_msg_time).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_chat_msg_time).getVisibility());
        // Type -9 carries location JSON. It arrives seconds after "在吗", so its row shows no time
        // header.
        im.send(PEER, conv, -9, "{\"latitude\":39.9,\"longitude\":116.4,\"name\":\"阳光花园\",\"address\":\"朝阳区\"}");
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(LeftLocationMsgHandler.class.getSimpleName()));
        assertTrue(lastRow(chat).contains("阳光花园"));
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_chat_msg_time).getVisibility());

        // a customer-service (CRM, type 600) message renders through the handler CydetecCrm registered
        im.send(PEER, conv, 600, "{\"type\":7,\"desc\":\"系统提示\",\"content\":{\"message\":\"客服小李已接入\"}}");
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(CRMSystemHintHandler.class.getSimpleName()));
        assertTrue(lastRow(chat).contains("客服小李已接入"));
    }

    @Test
    public void scheduleCardShowsTwoDigitMinutes() throws Exception {
        Calendar start = Calendar.getInstance();
        // The start is 14:05 and the end is 115 minutes later, which is 16:00. The card must print
        // "14:05-16:00" with two-digit minutes.
        start.set(2024, Calendar.DECEMBER, 18, 14, 5, 0);
        long from = start.getTimeInMillis();
        im.send(PEER, conv, 5, "{\"address\":\"阳光花园\",\"houseCount\":3,\"startTime\":" + from + ",\"endTime\":" + (from + 115 * 60_000L) + "}");
        Activity chat = openChat();
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("阳光花园"));
        assertTrue(lastRow(chat), lastRow(chat).contains("12月18日 14:05-16:00"));
    }

    @Test
    public void refreshHeaderTitleHidesForResourceIdZero() throws Exception {
        Activity chat = openChat();
        CommonPullToRefreshView pull = chat.findViewById(R.id.chat_pull_to_refresh_layout);
        TextView title = pull.findViewById(R.id.tv_ad);
        pull.setTitle(R.string.chatui_pull_to_refresh_pull_label);
        assertEquals(View.VISIBLE, title.getVisibility());
        // A resource id of 0 hides the header title instead of setting text.
        pull.setTitle(0);
        assertEquals(View.GONE, title.getVisibility());
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given string exactly.
     * Returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        // The text itself is often not clickable, so the method climbs to the nearest ancestor
        // that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String data(int type, String payload) {
        // The payload is inserted without escaping, so it must not contain quotes. The whole JSON
        // is URI-encoded so it can stand as one query value.
        return Uri.encode("{\"msg_type\":" + type + ",\"msg_payload\":\"" + payload + "\"}");
    }

    @Test
    public void cardButtonSchemesRequestServerFillInputShowDialogAndSendToConv() throws Exception {
        String fillInput = "lianjiaim://ljim/sendTextToCurrentInputBox?im_msg_data=" + data(-1, "请问几点方便？");
        String sendToConv = "lianjiaim://ljim/sendMsgToCurrentConv?im_msg_data=" + data(-1, "好的，周六见");
        String dialog = "lianjiaim://ljim/showDialog?menuTitle=" + Uri.encode("快捷回复") + "&menu="
                + Uri.encode("[{\"text\":\"发送确认\",\"action\":\"" + sendToConv + "\"}]");
        String httpReq = "lianjiaim://lianjialuke/httpreq?op=confirm";
        // Type 331 card: tapping the card runs fillInput. Its "确认" button runs the http-request
        // scheme and its "回复" button runs the dialog scheme.
        im.send(PEER, conv, 331, "{\"cardID\":1,\"action\":\"" + fillInput + "\",\"uiModel\":{\"title\":\"看房确认\",\"buttons\":["
                + "{\"text\":\"确认\",\"action\":\"" + httpReq + "\"},{\"text\":\"回复\",\"action\":\"" + dialog + "\"}]}}");
        Activity chat = openChat();
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("看房确认"));
        View row = chatList(chat).getChildAt(chatList(chat).getChildCount() - 1);

        // http request: the card server gets the link and answers the message's card, whose action fills the input box
        click(withText(row, "确认"));
        EditText input = chat.findViewById(R.id.edit_input_message);
        ConvTestSupportAccess.until(() -> input.getText().toString().equals("请问几点方便？"));
        // ConvRoutes records each card link the server received, so the first entry must be the
        // button's scheme.
        assertEquals(httpReq, ConvRoutes.of(server).cardLinks().get(0));

        // show dialog: its menu item sends a message to the current conversation
        click(withText(row, "回复"));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ConvTestSupportAccess.until(() -> withText(menu.getWindow().getDecorView(), "发送确认") != null);
        ((View) withText(menu.getWindow().getDecorView(), "发送确认").getParent()).findViewById(R.id.ll_item).performClick();
        ConvTestSupportAccess.until(() -> im.messages(conv).stream()
                .anyMatch(m -> "好的，周六见".equals(m.payload) && me.equals(m.from)));
    }

    /** A dynamic card message (330): its card, as a JSON string, in cardData. */
    private static String dynamicCard(String card) {
        // Escapes double quotes so the card JSON nests as a string value of cardData. Backslashes
        // in the card are not escaped.
        return "{\"scheme\":\"lianjiaim://card/quote?id=1\",\"cardData\":\"" + card.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void cardUpdatedToNoButtonsHidesThem() throws Exception {
        String httpReq = "lianjiaim://lianjialuke/httpreq?op=accept";
        // sent to the open chat, the card arrives once, by the sync (one already stored at login could arrive again after the tap, with the old card)
        Activity chat = openChat();
        im.send(PEER, conv, 330, dynamicCard("{\"cardID\":1,\"uiModel\":{\"title\":\"报价单\",\"buttons\":["
                + "{\"text\":\"接受报价\",\"action\":\"" + httpReq + "\"}]}}"));
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("接受报价"));
        // once accepted, the card server answers the card without buttons
        im.messages(conv).get(0).payload = dynamicCard("{\"cardID\":1,\"uiModel\":{\"title\":\"报价单\",\"describe\":\"已接受\"}}");
        click(withText(chatList(chat).getChildAt(chatList(chat).getChildCount() - 1), "接受报价"));
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("已接受"));
        assertFalse(lastRow(chat), lastRow(chat).contains("接受报价"));
    }

    @Test
    public void listCardStillShowsAfterTheListRedraws() throws Exception {
        Activity chat = openChat();
        im.send(PEER, conv, 330, dynamicCard("{\"cardID\":10,\"uiModel\":{\"header\":{\"title\":\"推荐方案\"},\"intro\":\"为您挑选\"}}"));
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("推荐方案"));
        ChatAdapter adapter = (ChatAdapter) chatList(chat).getAdapter();
        // Forcing a full rebind and a new layout checks that the list card binds again from its
        // stored data.
        adapter.notifyDataSetChanged();
        chatList(chat).measure(0, 0);
        chatList(chat).layout(0, 0, 480, 800);
        assertTrue(lastRow(chat), lastRow(chat).contains("推荐方案"));
    }

    private static void chooseMenu(Activity chat, View row, String text, int label) {
        View v = withText(row, text);
        // Climbs from the text view until some ancestor consumes the long click. The menu item is
        // then chosen by its label's position; a missing label gives index -1.
        while (!v.performLongClick()) {
            v = (View) v.getParent();
        }
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = java.util.Arrays.asList(shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(items.indexOf(chat.getString(label)));
    }

    @Test
    public void longPressCopiesAndWithdrawsOwnMessage() throws Exception {
        Activity chat = openChat();
        ((EditText) chat.findViewById(R.id.edit_input_message)).setText("明天上午可以");
        chat.findViewById(R.id.btn_chat_send).performClick();
        ChatAdapter adapter = (ChatAdapter) chatList(chat).getAdapter();
        // Waits for status 2, the value a confirmed send reaches in the first test, before opening
        // the long-press menu.
        ConvTestSupportAccess.until(() -> adapter.getItemCount() == 1 && adapter.getItem(0).getStatus() == 2);
        RecyclerView list = chatList(chat);

        chooseMenu(chat, list.getChildAt(0), "明天上午可以", R.string.chatui_menu_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天上午可以", clipboard.getText().toString());

        // the bubble goes; the withdraw notice takes its place, worded with the app's "you"
        chooseMenu(chat, list.getChildAt(0), "明天上午可以", R.string.chatui_menu_withdraw);
        String you = chat.getString(R.string.chatui_chat_msg_replacement_of_my_name);
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(WithdrawMsgHandler.class.getSimpleName())
                && lastRow(chat).contains(you) && lastRow(chat).endsWith("撤回了一条消息"));
        // The server marks the message withdrawn, and the notice replaces the bubble rather than
        // adding a row, so the count stays 1.
        assertTrue(im.messages(conv).get(0).withdrawn);
        assertEquals(1, adapter.getItemCount());
        assertFalse(ConvTestSupportAccess.texts(list).contains("明天上午可以"));
    }

    @Test
    public void messageThePeerWithdrawsLeavesTheNoticeInItsPlace() throws Exception {
        Activity chat = openChat();
        long msgId = im.send(PEER, conv, -1, "发错了");
        ConvTestSupportAccess.until(() -> lastRow(chat).endsWith("发错了"));

        im.withdraw(PEER, conv, msgId);
        // For a peer's withdrawal, the notice quotes the peer's display name added in setUp.
        ConvTestSupportAccess.until(() -> lastRow(chat).equals(WithdrawMsgHandler.class.getSimpleName() + ": \"王先生\"撤回了一条消息"));
        assertEquals(1, chatList(chat).getAdapter().getItemCount());
        assertFalse(ConvTestSupportAccess.texts(chatList(chat)).contains("发错了"));
    }

    @Test
    public void plusMenuOpensSpeechInput() throws Exception {
        ChatScreens.resetFunctionMenus();
        Activity chat = openChat();
        ChatScreens.chooseFunction(chat, "语音输入");
        View panel = chat.findViewById(R.id.panel_speechinput);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ConvTestSupportAccess.until(() -> panel.findViewById(R.id.speechinput_press_icon) != null);
    }

    @Test
    public void loggedOutChatShowsThePreviewWhoseBarOpensLogin() throws Exception {
        // No login here, so the router forwards to the preview screen instead of the chat.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ChatActivity.class).putExtras(ChatActivity.buildExtras().convId(conv).get());
        Robolectric.buildActivity(ChatActivity.class, intent).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PostLoginChatActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PostLoginChatActivity.class, next).setup().get();
        preview.findViewById(R.id.ll_bottom_function).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheTopLoadsOlderMessagesFromTheStandIn() throws Exception {
        // 30 messages a second apart; with unread counts on, the first sync takes only the latest page (20) back
        im.user(me).switches.put("unread_open", true);
        long start = System.currentTimeMillis() - 60_000;
        for (int i = 1; i <= 30; i++) {
            im.send(PEER, conv, -1, "消息" + i);
        }
        List<ImRoutes.Message> all = im.messages(conv);
        for (int i = 0; i < all.size(); i++) {
            // Sets sendTime to start + i seconds, so "消息1" is the oldest. With a 20-message first
            // page, the local database holds "消息11" through "消息30".
            all.get(i).sendTime = start + i * 1000L;
        }
        ConvTestSupportAccess.login();
        ConvTestSupportAccess.until(() -> com.cydetec.sdk.im.db.DBManager.getInstance().getMsgDaoHelper()
                .getConvMsgList(conv, 100, Long.MAX_VALUE).size() == 20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        Activity router = Robolectric.buildActivity(ChatActivity.class, intent.putExtras(ChatActivity.buildExtras().convId(conv).get())).setup().get();
        ConvTestSupportAccess.until(router::isFinishing);
        chatScreen = Robolectric.buildActivity(CommonAndGroupConvChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity chat = chatScreen.get();
        ChatAdapter adapter = (ChatAdapter) chatList(chat).getAdapter();
        ConvTestSupportAccess.until(() -> adapter.getItemCount() == 20);
        // The oldest stored message, "消息11", is the top row before any older page is loaded.
        assertEquals("消息11", adapter.getItem(0).getMsgContent());

        // Scrolling to the top requests older history from the server's /msg/record path, which
        // adds the remaining 10 messages, "消息1" to "消息10".
        chatList(chat).scrollToPosition(0);
        ConvTestSupportAccess.until(() -> adapter.getItemCount() == 30);
        assertEquals("消息1", adapter.getItem(0).getMsgContent());
        assertTrue(im.received().stream().anyMatch(r -> "/msg/record".equals(r.path)));
    }

    @Test
    public void chatPageReusedForAnotherConversationKeepsTheDraftOfTheOneItLeaves() throws Exception {
        im.addUser("3000000002", "李女士");
        long other = im.singleConv(me, "3000000002");
        Activity chat = openChat();
        TextView title = chat.findViewById(R.id.base_title_center_title);
        ConvTestSupportAccess.until(() -> title.getText().toString().contains("王先生"));
        ((EditText) chat.findViewById(R.id.edit_input_message)).setText("周六可以量房");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        Activity router = Robolectric.buildActivity(ChatActivity.class, intent.putExtras(ChatActivity.buildExtras().convId(other).get())).setup().get();
        ConvTestSupportAccess.until(router::isFinishing);
        // newIntent delivers the second conversation to the same screen. The draft typed for the
        // first conversation must be saved under its conv id.
        chatScreen.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ConvTestSupportAccess.until(() -> title.getText().toString().contains("李女士"));
        ConvTestSupportAccess.until(() -> com.cydetec.sdk.im.db.DBManager.getInstance().getDraftDaoHelper().getDraftByConvId(conv) != null);
        assertEquals("周六可以量房", com.cydetec.sdk.im.db.DBManager.getInstance().getDraftDaoHelper().getDraftByConvId(conv).getContent());
    }

    @Test
    public void scoreCardWithAScoreThatIsNoNumberStillShows() throws Exception {
        // The score item's value "暂无" is not a number; the card must still render and show it.
        im.send(PEER, conv, 331, "{\"cardID\":8,\"uiModel\":{\"header\":{\"title\":\"设计师评分\"},"
                + "\"score\":{\"total_score\":\"4.8\",\"items\":[{\"title\":\"服务\",\"value\":\"暂无\"}]}}}");
        Activity chat = openChat();
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("设计师评分"));
        assertTrue(lastRow(chat), lastRow(chat).contains("暂无"));
    }

    @Test
    public void tappedCardLabelTurnsToItsDoneState() throws Exception {
        Activity chat = openChat();
        im.send(PEER, conv, 330, dynamicCard("{\"cardID\":8,\"uiModel\":{\"header\":{\"title\":\"量房报告\"},\"external\":"
                + "{\"click_enabled\":true,\"click_state\":{\"text\":\"去评价\"},\"non_click_state\":{\"text\":\"已评价\"}}}}"));
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("去评价"));
        // Tapping ll_external switches the label from click_state's text to non_click_state's
        // text.
        chatList(chat).getChildAt(chatList(chat).getChildCount() - 1).findViewById(R.id.ll_external).performClick();
        ConvTestSupportAccess.until(() -> lastRow(chat).contains("量房报告") && lastRow(chat).contains("已评价"));
    }

    @Test
    public void voiceMissingOnTheServerFailsToPlayAndIsNotCachedAsDownloaded() throws Exception {
        // Nothing is served at this path, so the download fails. The play-failed toast must appear
        // and no cache file may be left under the voice name.
        String url = server.getBaseUrl() + "im-files/missing-voice.opus";
        im.send(PEER, conv, ImRoutes.MSG_AUDIO, "{\"url\":\"" + url + "\",\"duration\":3}");
        Activity chat = openChat();
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(LeftAudioMsgHandler.class.getSimpleName()));
        RecyclerView list = chatList(chat);
        ChatScreens.clickable(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_icon_voice)).performClick();
        String failed = chat.getString(R.string.chatui_chat_voice_play_failed);
        ConvTestSupportAccess.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FileCacheUtils.getConvVoiceCacheFile(chat, conv, FileCacheUtils.getNameFromUrl(url)).exists());
    }
}
