/*
 * Checks the fans, praise/collect and comment message pages against the lists kept on the
 * signed-in designer's BackendServer record. Each test signs in through TestSession, builds a page
 * and waits until the server's entries appear. The reply tests then read the same record to see
 * what the app sent. The last test rebuilds the activity while the reply dialog is open, and
 * checks that the restored dialog still replies to the right comment.
 */
package com.cydetec.designer.activity.im;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.ViewFinder;
import com.cydetec.designer.activity.im.activity.IMCommentActivity;
import com.cydetec.designer.activity.im.activity.IMFansActivity;
import com.cydetec.designer.activity.im.activity.IMPraiseCollectActivity;
import com.cydetec.designer.activity.im.fragment.ImCommentReplyFragment;
import com.cydetec.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Fans, praise/collect and comment pages (with reply) over the server's message lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ImMessagePagesTest {
    private BackendServer server;
    /**
     * The server's record of the signed-in user. Its followers, praises and comments lists fill
     * the pages, and replies are written back into the comment maps, which the tests read
     * directly.
     */
    private BackendServer.Designer designer;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestSession.login();
        designer = server.findDesignerByPhone(TestSession.PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    @Test
    public void fansAndPraisePagesListTheServerEntries() throws Exception {
        View fans = Robolectric.buildActivity(IMFansActivity.class).setup().get().getWindow().getDecorView();
        for (Map<String, Object> f : designer.followers) {
            // Waits for each follower in turn, so every server entry must appear, not only the
            // first.
            TestBackend.idleUntil(() -> ViewFinder.text(fans, (String) f.get("name")) != null);
        }
        View praise = Robolectric.buildActivity(IMPraiseCollectActivity.class).setup().get().getWindow().getDecorView();
        // The praise page loads asynchronously. Waiting for one fixed text shows the list has been
        // drawn, so the names after it can be asserted without waiting.
        TestBackend.idleUntil(() -> ViewFinder.allText(praise).contains("收藏了你的案例"));
        for (Map<String, Object> p : designer.praises) {
            assertNotNull(ViewFinder.text(praise, (String) p.get("name")));
        }
    }

    @Test
    public void replyToCommentIsSentAndShown() throws Exception {
        IMCommentActivity activity = Robolectric.buildActivity(IMCommentActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Map<String, Object> comment = designer.comments.get(0);
        TestBackend.idleUntil(() -> ViewFinder.text(root, (String) comment.get("name")) != null);
        // The row is found by climbing from the name's view to its RecyclerView item, because rows
        // carry no ids of their own.
        View row = ViewFinder.row(ViewFinder.text(root, (String) comment.get("name")));
        // The reply tag starts hidden; after the reply it must turn VISIBLE.
        assertEquals(View.GONE, row.findViewById(R.id.im_callback_tag).getVisibility());

        row.findViewById(R.id.im_comment_layout).performClick();
        // Runs the pending fragment transaction, so the reply fragment can be looked up by tag.
        shadowOf().idle();
        ImCommentReplyFragment reply = (ImCommentReplyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ImCommentReplyFragment");
        View dialog = reply.getView();
        // empty reply is refused on the phone
        dialog.findViewById(R.id.im_reply_btn).performClick();
        // The empty reply is checked only by its toast; the comment's server map is left
        // untouched.
        assertEquals(activity.getString(R.string.im_reply_cannot_null), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.im_reply_edit)).setText("谢谢关注，已私信您");
        dialog.findViewById(R.id.im_reply_btn).performClick();
        // The server marks the comment map with "1" when the reply request arrives, and only then
        // is the sent text compared.
        TestBackend.idleUntil(() -> "1".equals(comment.get("replied")));
        assertEquals("谢谢关注，已私信您", comment.get("replyContentDoc"));
        TestBackend.idleUntil(() -> activity.getString(R.string.im_reply_suc).equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again instead of reusing the earlier one, so the checks read the
        // row shown after the reply.
        View shown = ViewFinder.row(ViewFinder.text(root, (String) comment.get("name")));
        TestBackend.idleUntil(() -> shown.findViewById(R.id.im_callback_tag).getVisibility() == View.VISIBLE);
        assertEquals("谢谢关注，已私信您", ((TextView) shown.findViewById(R.id.im_my_comment)).getText().toString());
    }

    /**
     * Takes no argument, unlike Robolectric's shadowOf, and always returns the main looper's
     * shadow.
     */
    private static org.robolectric.shadows.ShadowLooper shadowOf() {
        return org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
    }

    @Test
    public void replyOpenedBeforeTheScreenIsRebuiltGoesToTheComment() throws Exception {
        ActivityController<IMCommentActivity> page = Robolectric.buildActivity(IMCommentActivity.class).setup();
        View root = page.get().getWindow().getDecorView();
        Map<String, Object> comment = designer.comments.get(0);
        TestBackend.idleUntil(() -> ViewFinder.text(root, (String) comment.get("name")) != null);
        ViewFinder.row(ViewFinder.text(root, (String) comment.get("name"))).findViewById(R.id.im_comment_layout).performClick();
        shadowOf().idle();
        // the screen turns: the system rebuilds the reply dialog through its empty constructor
        page.recreate();
        // Read from the recreated activity's fragment manager, so the dialog used here is the
        // rebuilt one, not the one opened before the recreate.
        View dialog = page.get().getSupportFragmentManager().findFragmentByTag("ImCommentReplyFragment").getView();
        ((EditText) dialog.findViewById(R.id.im_reply_edit)).setText("稍后联系您");
        dialog.findViewById(R.id.im_reply_btn).performClick();
        // Passing here shows the rebuilt dialog still sends its reply for the first comment.
        TestBackend.idleUntil(() -> "1".equals(comment.get("replied")));
        assertEquals("稍后联系您", comment.get("replyContentDoc"));
    }
}
