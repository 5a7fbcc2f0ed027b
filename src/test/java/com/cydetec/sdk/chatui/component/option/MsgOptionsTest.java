/*
 * Checks the message options page, and the pages behind its rows, against a backend server started
 * for each test. setUp starts the server, signs in and empties the started-activity queue;
 * tearDown closes IM and stops the server. Server-side state is read and written through the
 * ComponentRoutes book for the signed-in user's ucid. Through it, tests seed the values a page
 * loads and assert what the page saves. TestBackend.idleUntil is used wherever a page waits on a
 * server answer, holding the test until the condition is true.
 */
package com.cydetec.sdk.chatui.component.option;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.ComponentTestSupport;
import com.cydetec.sdk.chatui.component.usercard.UserCardDetailActivity;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ComponentRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message options page and the screens its rows open through the chat-jump dependency. */
@RunWith(RobolectricTestRunner.class)
public class MsgOptionsTest {
    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ComponentTestSupport.startServer();
        ComponentTestSupport.login();
        // Clears activities started during startup, so next() returns only what the test's clicks
        // start.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // Closes IM first, then stops the server, in the reverse of the setUp order.
        com.cydetec.sdk.chatui.conv.ConvTestSupportAccess.closeIM();
        server.stop();
    }

    @Test
    public void rowsOpenAutoReplyTextSizeAndMyCard() {
        MsgOptionsActivity options = Robolectric.buildActivity(MsgOptionsActivity.class).setup().get();
        options.findViewById(R.id.chatui_msg_options_auto_reply).performClick();
        assertEquals(AutoReplyActivity.class.getName(), next().getComponent().getClassName());
        options.findViewById(R.id.chatui_msg_options_set_text_size).performClick();
        assertEquals(TextSizeSettingActivity.class.getName(), next().getComponent().getClassName());
        options.findViewById(R.id.chatui_my_user_card).performClick();
        Intent card = next();
        assertEquals(UserCardDetailActivity.class.getName(), card.getComponent().getClassName());
        // The card row opens the signed-in user's own card with convId -1, the same value the card
        // test below passes.
        assertEquals(-1L, card.getLongExtra("convId", 0));
    }

    @Test
    public void autoReplyIsSavedOnTheServerAndReadBack() throws Exception {
        // Seeds the server's stored reply text so the page can be seen loading it.
        ComponentRoutes.Book book = ComponentRoutes.of(server).book(ComponentTestSupport.myUcid(server));
        book.autoReplyContent = "我在开会";
        AutoReplyActivity page = Robolectric.buildActivity(AutoReplyActivity.class).setup().get();
        // The page fills the reply field from the server's answer, so the test waits for the
        // seeded text before editing.
        TestBackend.idleUntil(() -> "我在开会".equals(((EditText) page.findViewById(R.id.et_reply_content)).getText().toString()));
        ((CheckBox) page.findViewById(R.id.cb_reply)).setChecked(true);
        // One tap of the add-minute button takes the wait from its loaded value to the 2 asserted
        // below.
        page.findViewById(R.id.btn_add_min).performClick();
        // btn_edit is pressed before and after the text is replaced; the text saved is the one set
        // between the two presses.
        page.findViewById(R.id.btn_edit).performClick();
        ((EditText) page.findViewById(R.id.et_reply_content)).setText("稍后回复您");
        page.findViewById(R.id.btn_edit).performClick();
        // The title bar's right button saves; the test waits for the page to finish before reading
        // the server's stored values.
        page.findViewById(R.id.base_title_right_text_btn).performClick();
        TestBackend.idleUntil(page::isFinishing);

        // Enabled is stored as 1, the wait as 2, and the new text replaces the seeded one.
        assertEquals(1, book.autoReplyEnable);
        assertEquals(2, book.autoReplyWait);
        assertEquals("稍后回复您", book.autoReplyContent);

        // A fresh page must load the saved text back from the server, closing the round trip.
        AutoReplyActivity again = Robolectric.buildActivity(AutoReplyActivity.class).setup().get();
        TestBackend.idleUntil(() -> "稍后回复您".equals(((EditText) again.findViewById(R.id.et_reply_content)).getText().toString()));
    }

    @Test
    public void myCardIsCreatedOnTheServerOnlyWithAValidPhone() throws Exception {
        // convId -1 opens the user's own card, as the options row does.
        UserCardDetailActivity page = Robolectric.buildActivity(UserCardDetailActivity.class,
                new Intent(app, UserCardDetailActivity.class).putExtra("convId", -1L)).setup().get();
        // The phone field is only looked up once it exists, so the test waits for it.
        TestBackend.idleUntil(() -> page.findViewById(R.id.input_phone) != null);
        ((EditText) page.findViewById(R.id.input_phone)).setText("1390000");
        ((EditText) page.findViewById(R.id.input_wechat)).setText("designer_li");
        // The first save uses a seven-digit number, which must not create a card.
        page.findViewById(R.id.footer_right_btn).performClick();
        ComponentRoutes.Book book = ComponentRoutes.of(server).book(ComponentTestSupport.myUcid(server));
        // No card is on the server after the attempt with the short number.
        assertEquals(null, book.card);

        ((EditText) page.findViewById(R.id.input_phone)).setText("13900000000");
        // An eleven-digit number is accepted, so this save goes through.
        page.findViewById(R.id.footer_right_btn).performClick();
        // The valid save answers later, so the test waits until the server holds a card.
        TestBackend.idleUntil(() -> book.card != null);
        // ext_info holds the phone as its first entry and the second input's value as its second.
        assertEquals("13900000000", ((java.util.List<java.util.Map<String, Object>>) book.card.get("ext_info")).get(0).get("content"));
        assertEquals("designer_li", ((java.util.List<java.util.Map<String, Object>>) book.card.get("ext_info")).get(1).get("content"));
    }

    /**
     * Pops the next started activity from the application's queue, so each call returns a newer
     * intent in start order, or null if nothing was started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void strongRemindPageOpensOnASavedSettingWithoutFrequencies() {
        // The saved setting carries null arguments in place of frequencies, and the page must
        // still open on it.
        UserConfigSP.getInstance(app).setMsgConfigStrongeRemind(new StrongeRemindOptionBean(1, 0, null, "09:00", "21:00", null));
        MsgStrongeRemindOptionsActivity page = Robolectric.buildActivity(MsgStrongeRemindOptionsActivity.class).setup().get();
        // With no frequencies saved, the value row shows the detail of the default first strategy.
        assertEquals(StrongeRemindOptionBean.buildFirstStrategy().detail,
                ((TextView) page.findViewById(R.id.chatui_msg_options_stronge_remind_frequency_value)).getText().toString());
    }
}
