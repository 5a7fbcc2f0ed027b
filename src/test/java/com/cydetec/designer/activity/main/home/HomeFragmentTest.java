/*
 * Exercises the home tab, which is MainActivity's first fragment, so no tab click is needed; a
 * fake backend and a logged-in session are set up before the activity is built. setUp waits for
 * the first fixture appointment's customer to appear, which means the appointment data has loaded.
 * Tests compare rows, the push bar and the proposal switch with the designer's record on the
 * server, open the call-back dialog through ShadowDialog, and check activity starts through the
 * application shadow. tearDown stops the server and clears the session.
 */
package com.cydetec.designer.activity.main.home;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.ViewFinder;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.main.home.wrap.appointment.CallBackDialog;
import com.cydetec.designer.activity.mine.beiwoscore.view.BeiwoScoreActivity;
import com.cydetec.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: header entrances and switch, appointments with the call-back dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeFragmentTest {
    private BackendServer server;
    private Application app;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        TestSession.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = main.getCurrentFragment().getView();
        // Polls until the first fixture appointment's customer name is on screen, so every test
        // starts with the appointment list loaded.
        TestBackend.idleUntil(() -> ViewFinder.text(root, "杨女士") != null);
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    @Test
    public void entranceOpensItsRoute() {
        // The entrance is found by its shown label, and its row is clicked.
        ViewFinder.row(ViewFinder.text(root, "我的积分")).performClick();
        assertEquals(BeiwoScoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proposalsAndPushBarShowTheDesignersOrders() {
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        // Rows are matched to the server's proposals by customer name, in the server's list order.
        View first = ViewFinder.row(ViewFinder.text(root, (String) d.proposals.get(0).get("customerName")));
        // The first proposal shows the proposal_end text followed by a space and a reading that
        // begins with "01:".
        assertTrue(((TextView) first.findViewById(R.id.time_status)).getText().toString().startsWith(main.getString(R.string.proposal_end) + " 01:"));
        View second = ViewFinder.row(ViewFinder.text(root, (String) d.proposals.get(1).get("customerName")));
        // The second proposal has passed its limit and shows the two-hour timeout text instead of
        // a reading.
        assertEquals(main.getString(R.string.proposal_timeout_2hour), ((TextView) second.findViewById(R.id.time_status)).getText().toString());
        assertEquals(d.orderPushes.get(0).get("description"), ((TextView) root.findViewById(R.id.tv_push_info)).getText().toString());
        root.findViewById(R.id.rl_push_group).performClick();
        // Tapping the push bar starts an activity whose "url" extra is the first push's schema.
        assertEquals(d.orderPushes.get(0).get("schema"), shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void orderSwitchIsSentToServer() throws Exception {
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        // The fixture starts with the switch on; a click alone must turn the server flag off.
        assertTrue(d.proposalSwitch);
        root.findViewById(R.id.switch_status).performClick();
        TestBackend.idleUntil(() -> !d.proposalSwitch);
    }

    @Test
    public void overdueAppointmentCanBeIgnoredFromCallBackDialog() throws Exception {
        View row = ViewFinder.row(ViewFinder.text(root, "杨女士"));
        TextView tip = row.findViewById(R.id.appointment_tip);
        // The first appointment is overdue and shows the reply48_timeout text.
        assertEquals(main.getString(R.string.reply48_timeout), tip.getText().toString());
        tip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallBackDialog);
        assertEquals(main.getString(R.string.reply48_timeout), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // In the overdue case the dialog reuses that text as its title and shows btn_ok.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ok).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.checkbox_user_protocol)).setChecked(true);
        dialog.findViewById(R.id.btn_ok).performClick();
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        TestBackend.idleUntil(() -> !dialog.isShowing());
        // After the ignore the server keeps two appointments.
        assertEquals(2, d.appointments.size());
        // The list reloads without the ignored customer while the other appointment stays.
        TestBackend.idleUntil(() -> ViewFinder.text(root, "杨女士") == null);
        assertNotNull(ViewFinder.text(root, "刘女士"));
    }

    @Test
    public void recentAppointmentShowsReplyHintAndCallsBack() throws Exception {
        View row = ViewFinder.row(ViewFinder.text(root, "刘女士"));
        TextView tip = row.findViewById(R.id.appointment_tip);
        // A recent appointment shows a reply hint starting with appointment_reply_tel.
        assertTrue(tip.getText().toString().startsWith(main.getString(R.string.appointment_reply_tel)));
        tip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this case btn_ok is hidden and btn_sure closes the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());

        row.findViewById(R.id.reply_tel).performClick();
        // reply_tel opens a second dialog, told apart from the first by identity; its text must
        // contain the customer's number.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() != null);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(ViewFinder.allText(call.getWindow().getDecorView()).contains("13700000000"));
    }

    @Test
    public void orderSwitchDraggedAcrossIsSentToServer() throws Exception {
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        assertTrue(d.proposalSwitch);
        View status = root.findViewById(R.id.switch_status);
        // the thumb starts on the left (unchecked) and is dragged to the right end
        float y = status.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        status.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            status.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * i, android.view.MotionEvent.ACTION_MOVE,
                    2 + (status.getWidth() - 4) * i / 10f, y, 0));
        }
        // The up event comes 50 ms after the last move, at the right edge.
        status.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 550, android.view.MotionEvent.ACTION_UP, status.getWidth() - 2, y, 0));
        // Dragged to the right end, the switch ends checked locally, while the server flag goes
        // false.
        assertTrue(((android.widget.CompoundButton) status).isChecked());
        TestBackend.idleUntil(() -> !d.proposalSwitch);
    }
}
