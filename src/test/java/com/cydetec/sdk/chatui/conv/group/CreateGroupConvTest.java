/*
 * Drives one end-to-end group-creation flow under Robolectric against a local backend that setUp
 * starts before each test; tearDown closes the IM SDK before stopping the server. The test seeds
 * users and conversations through ImRoutes, logs in, and fetches the single chat's detail through
 * the IM SDK. It then moves from screen to screen by taking each Intent the app started and
 * building that Activity with open. Finally it checks that the backend got exactly one
 * conversation-create request, that the new conversation is a group of the three users, and that
 * the chat screen shows the title and the created notice.
 */
package com.cydetec.sdk.chatui.conv.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cydetec.designer.ViewFinder;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ImRoutes;
import com.ke.libcore.base.support.im.chat.ConvDetailNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Add" on a one-to-one chat's detail creates a group with the peer and a picked contact, and opens its chat with its title and the created notice. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupConvTest {
    /**
     * User id of the peer: the other member of the single chat, and a member the new group must
     * contain.
     */
    private static final String PEER = "3000000001";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ConvTestSupportAccess.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ConvTestSupportAccess.closeIM();
        server.stop();
    }

    /**
     * Pops the next started Intent from the application shadow, fails unless it targets type, and
     * builds that Activity through setup with the same Intent so its extras reach it. The queue is
     * read once without waiting, so the start must already have happened; if no Intent is queued,
     * getComponent on null throws a NullPointerException.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void detailAddCreatesGroupWithThePeer() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        im.addUser(PEER, "王先生");
        long single = im.singleConv(me, PEER);
        // A second contact who has sent a message, so the create screen has a recent contact to
        // offer besides the peer.
        im.addUser("3000000002", "赵女士");
        im.send("3000000002", im.singleConv(me, "3000000002"), ImRoutes.MSG_TEXT, "明天量房");
        ConvTestSupportAccess.login();
        // A one-element array lets the anonymous callback hand back the result, which the next
        // poll waits for; onError ignores the failure and leaves the slot null.
        ConvBean[] bean = new ConvBean[1];
        IM.getInstance().fetchConvDetail(single, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean response) {
                bean[0] = response;
            }

            @Override
            public void onError(IMException e) {
            }
        });
        ConvTestSupportAccess.until(() -> bean[0] != null);
        // A throwaway host Activity is enough to open the detail page; the navigator's start is
        // the Intent that open pops next.
        new ConvDetailNavigator().openConvDetail(bean[0], Robolectric.buildActivity(Activity.class).setup().get());
        CommonConvDetailActivity detail = open(CommonConvDetailActivity.class);
        View add = detail.findViewById(R.id.chatui_common_add);
        // The add button's listener is not bound at once, so the click waits until the page has
        // set it.
        ConvTestSupportAccess.until(add::hasOnClickListeners);
        add.performClick();

        // The peer is in already; a recent contact is picked to join too.
        CreateGroupConvActivity create = open(CreateGroupConvActivity.class);
        View root = create.getWindow().getDecorView();
        ExpandableListView contacts = create.findViewById(R.id.expandable_list_view_contacts_list);
        ConvTestSupportAccess.until(() -> {
            // A tap on a folded section's header unfolds it.
            for (int i = 0; i < contacts.getExpandableListAdapter().getGroupCount(); i++) {
                // Converts group index i to its flat row. Only rows on screen have a child view,
                // so a folded header is clicked only when its flat position lies between the first
                // and last visible ones, at child index flat minus the first visible. Example:
                // first visible 2, a folded group at flat 5 is clicked through getChildAt(3).
                int flat = contacts.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                if (!contacts.isGroupExpanded(i) && flat >= contacts.getFirstVisiblePosition() && flat <= contacts.getLastVisiblePosition()) {
                    contacts.performItemClick(contacts.getChildAt(flat - contacts.getFirstVisiblePosition()), flat, contacts.getItemIdAtPosition(flat));
                }
            }
            // The loop repeats until the contact's name is rendered, since unfolding one section
            // can move other headers into view for the next pass.
            return ViewFinder.text(root, "赵女士") != null;
        });
        View row = ViewFinder.text(root, "赵女士");
        // The matched text view has no listener itself; climbing parents finds the clickable row
        // that holds it.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        create.findViewById(R.id.base_title_right_text_btn).performClick();
        // Exactly one create request must reach the backend before the test waits for the chat
        // start.
        ConvTestSupportAccess.until(() -> im.received("/conv/create").size() == 1);
        Intent[] chat = new Intent[1];
        ConvTestSupportAccess.until(() -> (chat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started class may be ChatActivity or a subclass of it, so assignability is checked
        // rather than equality.
        assertTrue(ChatActivity.class.isAssignableFrom(Class.forName(chat[0].getComponent().getClassName())));
        // The new group's id comes from the chat Intent's extras and is then looked up on the
        // backend.
        long group = ChatIntentExtrasAnalyser.analyseConvInfoExtras(chat[0].getExtras()).convId;
        assertEquals(ImRoutes.CONV_GROUP, im.conv(group).type);
        // Compared as sets, so only who the members are counts, not their order.
        assertEquals(new HashSet<>(Arrays.asList(me, PEER, "3000000002")), im.conv(group).members);

        // the chat is titled with the members' names and shows the created notice
        Activity router = Robolectric.buildActivity(Class.forName(chat[0].getComponent().getClassName()).asSubclass(Activity.class), chat[0]).setup().get();
        // The started chat Activity acts as a router: it starts the real chat screen and finishes
        // itself, so the test waits for finishing before popping that next Intent.
        ConvTestSupportAccess.until(router::isFinishing);
        View screen = open(CommonAndGroupConvChatActivity.class).getWindow().getDecorView();
        // The notice arrives asynchronously and is awaited; once it shows, the members' title is
        // asserted directly.
        ConvTestSupportAccess.until(() -> ConvTestSupportAccess.texts(screen).contains("测试设计师创建了群聊"));
        assertTrue(ConvTestSupportAccess.texts(screen).contains("测试设计师、王先生、赵女士"));
    }
}
