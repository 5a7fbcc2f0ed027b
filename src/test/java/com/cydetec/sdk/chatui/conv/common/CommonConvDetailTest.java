/*
 * Robolectric tests of the one-to-one conversation detail screen and the customer tag page, run
 * against a local backend. setUp seeds one peer, a single conversation with that peer and a block
 * on the peer before logging in, so every screen starts from that server state. The tests drive
 * the activities, click switches and dialog buttons, then poll the backend routes until the change
 * is recorded. Activity launches are followed by taking the next started intent from the
 * application and building that activity by hand.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-to-one conversation detail, opened from the chat title bar, and the customer tag page. */
@RunWith(RobolectricTestRunner.class)
public class CommonConvDetailTest {
    /**
     * The peer's user id; setUp registers it with a display name, and the assertions look for that
     * name on screen.
     */
    private static final String PEER = "3000000001";
    private BackendServer server;
    private ImRoutes im;
    /**
     * Id of the single conversation between me and PEER, created in setUp.
     */
    private long conv;
    private String me;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        im = ImRoutes.of(server);
        me = ConvTestSupportAccess.myUcid(server);
        im.addUser(PEER, "王先生");
        conv = im.singleConv(me, PEER);
        // Blocking here is why the detail's block switch is expected to start checked.
        GroupRoutes.of(server).block(me, PEER);
        ConvTestSupportAccess.login();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the IM connection before stopping the server it talks to.
        ConvTestSupportAccess.closeIM();
        server.stop();
    }

    /**
     * Each call takes one intent off the application's queue of started activities, so calls must
     * match launches one for one.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void titleBarOpensDetailThatShowsPeerAndSetsStickyTop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtras(ChatActivity.buildExtras().convId(conv).get());
        // ChatActivity only routes: it finishes and starts the real chat screen, whose intent
        // next() returns below.
        Activity router = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ConvTestSupportAccess.until(router::isFinishing);
        Activity chat = Robolectric.buildActivity(CommonAndGroupConvChatActivity.class, next()).setup().get();
        View detailButton = chat.findViewById(R.id.base_title_right_image_btn);
        // The detail button appears only after the chat screen loads, so the test waits before
        // clicking it.
        ConvTestSupportAccess.until(() -> detailButton.getVisibility() == View.VISIBLE);
        detailButton.performClick();

        Intent open = next();
        assertEquals(CommonConvDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CommonConvDetailActivity.class, open).setup().get();
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(detail.getWindow().getDecorView()).contains("王先生"));
        // The peer was blocked earlier: the server's config shows it, and releasing asks first.
        CheckBox blocked = detail.findViewById(R.id.chatui_chat_detail_btn_set_blocked);
        ConvTestSupportAccess.until(blocked::isChecked);
        CheckBox stickTop = detail.findViewById(R.id.chatui_chat_detail_btn_stick_top);
        stickTop.performClick();
        // Polls the backend until it lists me as having pinned this conversation.
        ConvTestSupportAccess.until(() -> im.conv(conv).stickyTop.contains(me));
        assertTrue(stickTop.isChecked());

        // Unchecking the block asks for confirmation; the positive button confirms, and only then
        // does the server drop the block.
        blocked.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConvTestSupportAccess.until(() -> !GroupRoutes.of(server).isBlocked(me, PEER));
        assertFalse(blocked.isChecked());
    }

    @Test
    public void tagPageSavesTypedTagForTheCustomer() throws Exception {
        // Opened straight from getStartIntent with the peer and the conversation, without going
        // through chat.
        Activity tags = Robolectric.buildActivity(CommonConvSetTagActivity.class,
                CommonConvSetTagActivity.getStartIntent(RuntimeEnvironment.getApplication(), PEER, conv)).setup().get();
        // The page is ready once the text 已量房 shows, after its data has loaded.
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(tags.getWindow().getDecorView()).contains("已量房"));
        // Types into the first text field found inside the tags view.
        EditText input = firstEditText(tags.findViewById(R.id.chatui_settag_mtags));
        input.setText("预算充足");
        // The title bar's right text button saves, and the page finishes once saving succeeds.
        tags.findViewById(R.id.base_title_right_text_btn).performClick();
        ConvTestSupportAccess.until(tags::isFinishing);
        // The server then holds exactly the typed tag as the only tag for me and PEER.
        assertEquals(Collections.singletonList("预算充足"), GroupRoutes.of(server).tags(me, PEER));
    }

    /**
     * Depth-first search in child order; returns the first EditText reached, or null when the
     * subtree has none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void cancellingTheReleaseDialogKeepsTheBlockSwitchOn() throws Exception {
        // Opens the detail directly from the conversation id extra, skipping the chat screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonConvDetailActivity.class)
                .putExtra(CommonConvDetailFragment.EXTRA_CONV_ID, conv);
        Activity detail = Robolectric.buildActivity(CommonConvDetailActivity.class, open).setup().get();
        CheckBox blocked = detail.findViewById(R.id.chatui_chat_detail_btn_set_blocked);
        ConvTestSupportAccess.until(blocked::isChecked);
        blocked.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs posted main-thread work from the dismissed dialog, so the checks below see its
        // final effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(blocked.isChecked());
        // Cancelling must leave the block in place on the server as well as on the switch.
        assertTrue(GroupRoutes.of(server).isBlocked(me, PEER));
    }
}
