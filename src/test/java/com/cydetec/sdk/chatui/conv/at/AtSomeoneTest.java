/*
 * Tests mentioning a group member. It seeds a group of the signed-in designer and two users, opens
 * the group chat through the ChatActivity router and types "@" into the input. That starts
 * AtSomeoneActivity for a result; the test builds it, clicks one member's row and hands the result
 * back to the chat. It then completes the text, sends it, and checks on the server that the text
 * starts with the mention and that its attr names only the picked member.
 */
package com.cydetec.sdk.chatui.conv.at;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.designer.ViewFinder;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.at.AtSomeoneActivity;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Typing "@" in a group chat picks a member, and the sent text names the picked member's id. */
@RunWith(RobolectricTestRunner.class)
public class AtSomeoneTest {
    /**
     * Ids of the two group members; only LI is picked, and ZHANG checks that members who were not
     * picked stay out of the attr.
     */
    private static final String LI = "3000000001";
    private static final String ZHANG = "3000000002";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mentionPickedFromGroupMembersIsSentWithTheText() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser(LI, "李工");
        im.addUser(ZHANG, "张姐");
        long group = im.createGroup(me, "装修群", LI, ZHANG);
        ConvTestSupportAccess.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtras(ChatActivity.buildExtras().convId(group).get());
        Activity router = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The router screen finishes after starting the real chat screen, whose intent is read
        // from the shadow application next.
        ConvTestSupportAccess.until(router::isFinishing);
        Activity chat = Robolectric.buildActivity(CommonAndGroupConvChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View detailButton = chat.findViewById(R.id.base_title_right_image_btn);
        // The title bar's detail button turning visible is taken as the point where the group chat
        // is loaded and ready for input.
        ConvTestSupportAccess.until(() -> detailButton.getVisibility() == View.VISIBLE);

        EditText input = chat.findViewById(R.id.edit_input_message);
        // Appending "@" is what starts the member picker; the test reads it as the next activity
        // started for a result.
        input.append("@");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AtSomeoneActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity at = Robolectric.buildActivity(AtSomeoneActivity.class, pick.intent).setup().get();
        ListView members = at.findViewById(R.id.lv_members);
        ConvTestSupportAccess.until(() -> ViewFinder.text(members, "李工") != null);
        View row = ViewFinder.text(members, "李工");
        // Climbs from the matching text view to the list's direct child, because performItemClick
        // and getPositionForView take the row itself.
        while (row.getParent() != members) {
            row = (View) row.getParent();
        }
        members.performItemClick(row, members.getPositionForView(row), 0);
        // Picking a member finishes the picker at once, so its result code and data are already
        // set.
        assertTrue(at.isFinishing());
        // Each activity here was built on its own, so the picker's result is handed to the chat
        // explicitly.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());

        input.append("看下图纸");
        chat.findViewById(R.id.btn_chat_send).performClick();
        ConvTestSupportAccess.until(() -> im.messages(group).size() == 1);
        ImRoutes.Message sent = im.messages(group).get(0);
        assertTrue(sent.payload, sent.payload.startsWith("@李工") && sent.payload.endsWith("看下图纸"));
        // The attr carries the mentioned ids: LI's must be present and ZHANG's absent; payload and
        // attr double as the failure messages.
        assertTrue(sent.attr, sent.attr.contains(LI) && !sent.attr.contains(ZHANG));
    }
}
