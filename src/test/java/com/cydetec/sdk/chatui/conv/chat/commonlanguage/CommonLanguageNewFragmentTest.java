/*
 * Drives the chat's phrase panel, its manage screen and the phrase editor under Robolectric,
 * against a local BackendServer that keeps each user's phrase list. setUp starts the server,
 * registers a peer and opens a single conversation with it. tearDown closes IM before stopping the
 * server. Screens do not hand results to each other by themselves. Each test builds every started
 * activity from its recorded intent, then feeds the child's result code back to the parent with
 * receiveResult, and that is what makes the parent reload its list. The server's list is read
 * directly to confirm what each save or delete stored.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatScreens;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Common phrases from the chat's phrase panel: list, add, use, and the manage screen's modify and delete. */
@RunWith(RobolectricTestRunner.class)
public class CommonLanguageNewFragmentTest {
    /**
     * Id of the other user; conv is the single conversation between me and this peer.
     */
    private static final String PEER = "3000000001";
    private BackendServer server;
    private ConvMediaRoutes media;
    /**
     * The logged-in user's id as the server knows it, used to read that user's phrase box.
     */
    private String me;
    private long conv;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
        ImRoutes im = ImRoutes.of(server);
        media = ConvMediaRoutes.of(server);
        me = ConvTestSupportAccess.myUcid(server);
        im.addUser(PEER, "王先生");
        conv = im.singleConv(me, PEER);
        // Runs before every test, so each one starts from ChatScreens' default function menus.
        ChatScreens.resetFunctionMenus();
    }

    @After
    public void tearDown() throws Exception {
        // IM is closed while the server still answers, so the SDK does not keep calling a server
        // that has already stopped.
        ConvTestSupportAccess.closeIM();
        server.stop();
    }

    /**
     * Joins the visible row texts and trims them, so a list holding exactly one phrase compares
     * equal to that phrase.
     */
    private static String rows(RecyclerView list) {
        return ConvTestSupportAccess.texts(list).trim();
    }

    /** Saves the text on the phrase editor the intent opens; returns the editor. */
    private static Activity save(Intent editorIntent, String text) {
        // setup() takes the editor through create, start and resume. The title's right button
        // saves. The editor is returned so the caller can wait for it to finish or, when the save
        // is refused, see that it stays open.
        Activity editor = Robolectric.buildActivity(CommonLanguageModifyActivity.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.base_title_right_text_btn).performClick();
        return editor;
    }

    @Test
    public void phraseIsAddedUsedModifiedAndDeleted() throws Exception {
        FragmentActivity chat = ChatScreens.openChat(conv);
        ChatScreens.chooseFunction(chat, "常用语");
        View panel = chat.findViewById(R.id.panel_common_language);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = panel.findViewById(R.id.rv_common_fragment_list);
        // The add-more entry shows only once the panel has loaded and is under the limit. The
        // limit test shows it GONE when full.
        ConvTestSupportAccess.until(() -> panel.findViewById(R.id.tv_common_fragment_add_more).getVisibility() == View.VISIBLE);

        panel.findViewById(R.id.tv_common_fragment_add_more).performClick();
        // The add click started the editor for a result; its intent is replayed in a real editor
        // by save.
        ShadowActivity.IntentForResult add = shadowOf(chat).getNextStartedActivityForResult();
        Activity editor = save(add.intent, "周六可以量房");
        // The editor finishes only after the server has accepted the phrase, so the box holds it
        // by the next line.
        ConvTestSupportAccess.until(editor::isFinishing);
        assertEquals(1, media.box(me).phrases.size());
        // Hands the editor's result code to the chat, which makes the panel reload; without it the
        // list would stay empty.
        shadowOf(chat).receiveResult(add.intent, shadowOf(editor).getResultCode(), null);
        ConvTestSupportAccess.until(() -> rows(list).equals("周六可以量房"));

        // Tapping a phrase row copies its text into the message input instead of sending it.
        ChatScreens.clickable(ChatScreens.find(list, TextView.class)).performClick();
        assertEquals("周六可以量房", ((EditText) chat.findViewById(R.id.edit_input_message)).getText().toString());

        panel.findViewById(R.id.tv_common_fragment_edit).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CommonLanguageDetailActivity.class.getName(), manage.intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(CommonLanguageDetailActivity.class, manage.intent).setup().get();
        RecyclerView phrases = detail.findViewById(R.id.rv_common_language_detail);
        // The manage screen loads the list itself, so the test waits for its single row before
        // touching it.
        ConvTestSupportAccess.until(() -> phrases.getChildCount() == 1);
        phrases.getChildAt(0).findViewById(R.id.tv_phrase_edit).performClick();
        ShadowActivity.IntentForResult modify = shadowOf(detail).getNextStartedActivityForResult();
        editor = save(modify.intent, "周日下午可以量房");
        ConvTestSupportAccess.until(editor::isFinishing);
        // The detail screen only reloads after receiving the editor's result.
        shadowOf(detail).receiveResult(modify.intent, shadowOf(editor).getResultCode(), null);
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(phrases).contains("周日下午可以量房"));
        // Modify replaces the phrase in place, so the list still holds one entry and index 0 has
        // the new text.
        assertEquals("周日下午可以量房", media.box(me).phrases.get(0).phrase);

        // Delete works straight from the row, with no editor or confirmation step in between.
        phrases.getChildAt(0).findViewById(R.id.tv_phrase_delete).performClick();
        ConvTestSupportAccess.until(() -> phrases.getChildCount() == 0);
        assertTrue(media.box(me).phrases.isEmpty());
        // Backing out sets the detail screen's result, which is passed to the chat so its panel
        // drops the deleted phrase.
        detail.onBackPressed();
        shadowOf(chat).receiveResult(manage.intent, shadowOf(detail).getResultCode(), null);
        ConvTestSupportAccess.until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void phraseLengthAndCountLimits() throws Exception {
        // No chat is opened here, so the test logs in itself before the editor talks to the
        // server.
        ConvTestSupportAccess.login();
        Intent add = CommonLanguageModifyActivity.buildAddPhrasIntent(RuntimeEnvironment.getApplication(),
                String.valueOf(conv), "", 1, "");
        String limit = RuntimeEnvironment.getApplication().getString(R.string.chatui_useful_expression_input_limit);
        String tooShort = RuntimeEnvironment.getApplication().getString(R.string.chatui_useful_expression_inout_limit_less);
        // 200 characters is the longest accepted phrase; one more gives the limit toast.
        StringBuilder longest = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            longest.append('好');
        }
        save(add, longest + "多");
        assertEquals(limit, ShadowToast.getTextOfLatestToast());
        // Whitespace alone gets the too-short toast, so the text is trimmed before the empty
        // check.
        save(add, "   ");
        assertEquals(tooShort, ShadowToast.getTextOfLatestToast());
        // Padded to 2 + 200 + 2 = 204 characters yet saved, so the length is measured after
        // trimming.
        Activity saved = save(add, "  " + longest + "  ");
        ConvTestSupportAccess.until(saved::isFinishing);
        assertEquals(1, media.box(me).phrases.size());

        List<ConvMediaRoutes.Phrase> phrases = media.box(me).phrases;
        // Tops the server's list up to MAX_PHRASES. One saved phrase already exists, so the first
        // id added is "p1".
        while (phrases.size() < ConvMediaRoutes.MAX_PHRASES) {
            ConvMediaRoutes.Phrase p = new ConvMediaRoutes.Phrase();
            p.id = "p" + phrases.size();
            p.phrase = "常用语" + phrases.size();
            phrases.add(p);
        }
        Activity refused = save(add, "再加一条");
        // The refusal comes back from the server asynchronously, so the test waits for the toast
        // rather than asserting it at once.
        ConvTestSupportAccess.until(() -> "常用语数量已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!refused.isFinishing());

        FragmentActivity chat = ChatScreens.openChat(conv);
        View panel = chat.findViewById(R.id.panel_common_language);
        RecyclerView list = panel.findViewById(R.id.rv_common_fragment_list);
        // A freshly opened chat shows every stored phrase and hides add-more at the limit.
        ConvTestSupportAccess.until(() -> list.getAdapter().getItemCount() == ConvMediaRoutes.MAX_PHRASES);
        assertEquals(View.GONE, panel.findViewById(R.id.tv_common_fragment_add_more).getVisibility());
    }

    @Test
    public void manageScreenOffersNoAddOnceTheServerRefusesMore() throws Exception {
        ConvTestSupportAccess.login();
        List<ConvMediaRoutes.Phrase> phrases = media.box(me).phrases;
        // Starts from an empty box, so the ids run from "p0" to one below MAX_PHRASES.
        while (phrases.size() < ConvMediaRoutes.MAX_PHRASES) {
            ConvMediaRoutes.Phrase p = new ConvMediaRoutes.Phrase();
            p.id = "p" + phrases.size();
            p.phrase = "常用语" + phrases.size();
            phrases.add(p);
        }
        Intent manage = CommonLanguageDetailActivity.buildPhraseDetailIntent(RuntimeEnvironment.getApplication(),
                String.valueOf(conv), "", 1, "");
        Activity detail = Robolectric.buildActivity(CommonLanguageDetailActivity.class, manage).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_common_language_detail);
        ConvTestSupportAccess.until(() -> list.getAdapter().getItemCount() == ConvMediaRoutes.MAX_PHRASES);
        // The manage screen's title add button is hidden once the list is full.
        assertEquals(View.GONE, detail.findViewById(R.id.base_title_right_text_btn).getVisibility());
    }
}
