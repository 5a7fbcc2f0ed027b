package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.LeftLocationMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.LeftTextMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RightTextMsgHandler;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a chat through the router, sending a text to the IM stand-in, and messages arriving by sync. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static final String PEER = "3000000001";
    private BackendServer server;
    private ImRoutes im;
    private long conv;
    private String me;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        im = ImRoutes.of(server);
        me = ConvTestSupportAccess.myUcid(server);
        im.addUser(PEER, "王先生");
        conv = im.singleConv(me, PEER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openChat() throws Exception {
        ConvTestSupportAccess.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtras(ChatActivity.buildExtras().convId(conv).get());
        Activity router = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ConvTestSupportAccess.until(router::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonAndGroupConvChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("com.cydetec.sdk.chatui.conv.conv_type", 0));
        return Robolectric.buildActivity(CommonAndGroupConvChatActivity.class, next).setup().get();
    }

    private static RecyclerView chatList(Activity chat) {
        return chat.findViewById(R.id.chat_list_view);
    }

    /** "Handler: texts" of the last row on screen. */
    private static String lastRow(Activity chat) {
        RecyclerView list = chatList(chat);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ChatAdapter.ChatItemViewHolder vh = (ChatAdapter.ChatItemViewHolder) list.getChildViewHolder(list.getChildAt(i));
            out.add(vh.mMsgItemHandler.getClass().getSimpleName() + ": " + ConvTestSupportAccess.texts(vh.itemView).trim().replace('\n', '|'));
        }
        return out.isEmpty() ? "" : out.get(out.size() - 1);
    }

    @Test
    public void sentTextReachesStandInAndShowsAsSent() throws Exception {
        im.send(PEER, conv, -1, "你好，想看看三室");
        Activity chat = openChat();
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(LeftTextMsgHandler.class.getSimpleName()));
        assertTrue(lastRow(chat).endsWith("你好，想看看三室"));

        ((EditText) chat.findViewById(R.id.edit_input_message)).setText("周六可以量房");
        chat.findViewById(R.id.btn_chat_send).performClick();
        ConvTestSupportAccess.until(() -> im.messages(conv).size() == 2);
        ImRoutes.Message sent = im.messages(conv).get(1);
        assertEquals("周六可以量房", sent.payload);
        assertEquals(me, sent.from);
        assertEquals(-1, sent.type);

        ChatAdapter adapter = (ChatAdapter) chatList(chat).getAdapter();
        ConvTestSupportAccess.until(() -> adapter.getItem(adapter.getItemCount() - 1).getStatus() == 2);
        Msg mine = adapter.getItem(adapter.getItemCount() - 1);
        assertEquals(sent.msgId, mine.getMsgId());
        assertEquals(RightTextMsgHandler.class.getSimpleName() + ": 周六可以量房", lastRow(chat));
        RecyclerView list = chatList(chat);
        View status = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_chat_msg_status);
        assertEquals(View.INVISIBLE, status.getVisibility());
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_input_message)).getText().toString());
    }

    @Test
    public void syncedMessagesRenderThroughTheirHandlers() throws Exception {
        Activity chat = openChat();
        im.send(PEER, conv, -9, "{\"latitude\":39.9,\"longitude\":116.4,\"name\":\"阳光花园\",\"address\":\"朝阳区\"}");
        ConvTestSupportAccess.until(() -> lastRow(chat).startsWith(LeftLocationMsgHandler.class.getSimpleName()));
        assertTrue(lastRow(chat).contains("阳光花园"));

    }
}
