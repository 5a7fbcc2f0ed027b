/*
 * Drives the customer tab of a freshly built MainActivity against a fake backend that each test
 * starts, with a logged-in session and an empty filter selection. setUp taps the tab, captures the
 * fragment's root and its pull-refresh list, and waits for the first page, so every test starts
 * from a loaded list. Tests then trigger paging, filter pop-ups, pull refreshes or row pop-ups and
 * poll with TestBackend.idleUntil until the adapter data or the server's own records reach the
 * expected state. items() is the shared way to read the adapter, and budget parses the shown
 * budget to check ordering. tearDown stops the server and clears the session, so no state carries
 * into the next test.
 */
package com.cydetec.designer.activity.main.customer;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.designer.ViewFinder;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.main.customer.header.view.FilterTitleView;
import com.cydetec.designer.activity.main.customer.search.SearchActivity;
import com.cydetec.designer.multiunit.filter.customer.CustomerSelectManager;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer tab: paged list, filter pop-ups, the more-actions pop-up and the way into search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CustomerFragmentTest {
    /**
     * The fake server started for this test; tests read and edit its per-designer records directly
     * to set up or verify server-side state.
     */
    private BackendServer server;
    private Application app;
    private MainActivity main;
    private View root;
    private PullRefreshRecycleView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBackend.start();
        TestSession.login();
        // The selection lives in a singleton that outlives any activity, so it is cleared before
        // the activity is built; a status or sort picked in an earlier test would otherwise narrow
        // this test's first load.
        CustomerSelectManager.getInstance().clearSelectStatus();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_customer).performClick();
        // Read after the tab click, so the current fragment is the customer one; the list and all
        // row lookups go through this root.
        root = main.getCurrentFragment().getView();
        list = root.findViewById(R.id.recycleview);
        // Every test relies on the first page having arrived before it starts.
        TestBackend.idleUntil(() -> items().size() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    @SuppressWarnings("unchecked")
    private List<CustomerListBean.CustomerBean> items() {
        // The cast assumes the adapter holds customer beans. Because each poll inside idleUntil
        // calls this again, it sees whatever data the adapter holds at that moment.
        return (List<CustomerListBean.CustomerBean>) list.getAdapter().getData();
    }

    @Test
    public void listIsPagedTwentyAtATime() throws Exception {
        // The fixture gives 20 rows on the first page, and the second page adds six more to reach
        // 26.
        assertEquals(20, items().size());
        list.onLoadMoreRequested();
        TestBackend.idleUntil(() -> items().size() == 26);
        // the last page says there is no more
        list.onLoadMoreRequested();
        // Past the last page there is no change to wait for, so the looper is idled, the request
        // is given time to return, and the looper is idled again; the count must still be 26,
        // showing that asking past the end adds nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(26, items().size());
    }

    @Test
    public void statusAndSortFiltersReloadTheList() throws Exception {
        FilterTitleView filter = root.findViewById(R.id.filterview);
        // The filter header is polled until it becomes visible, because it cannot be opened before
        // that.
        TestBackend.idleUntil(() -> filter.getVisibility() == View.VISIBLE);
        filter.findViewById(R.id.status).performClick();
        // The pop-up field is read directly and is already showing before the looper runs; its
        // rows are only looked up after the idle on the next line.
        assertTrue(filter.mStatusPopWindow.isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Picks the row in the status pop-up whose label matches; six fixture customers have that
        // status.
        View signed = ViewFinder.row(ViewFinder.text(filter.mStatusPopWindow.getContentView(), "已签约"));
        signed.performClick();
        TestBackend.idleUntil(() -> items().size() == 6);
        for (CustomerListBean.CustomerBean c : items()) {
            assertEquals("已签约", c.statusText);
        }
        assertEquals("已签约", CustomerSelectManager.getInstance().getSelectDisplayName("status"));

        filter.findViewById(R.id.sort).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewFinder.row(ViewFinder.text(filter.mSortPopWindow.getContentView(), "预算最高")).performClick();
        // both filters hold: signed customers, highest budget first
        TestBackend.idleUntil(() -> items().size() == 6 && !items().get(0).id.equals(items().get(0).id + "x")
                && "budget_desc".equals(CustomerSelectManager.getInstance().getRequestParamsType("sort")));
        // Then waits until the rows are in non-increasing budget order; isSortedByBudget also
        // requires exactly six rows, so a half-loaded list cannot pass.
        TestBackend.idleUntil(() -> budget(items().get(0)) >= budget(items().get(5)) && budget(items().get(0)) > budget(items().get(1)) - 1
                && isSortedByBudget());
        // The status choice is still in force after the sort was picked, and it is sent to the
        // server as the code "4".
        assertEquals("4", CustomerSelectManager.getInstance().getRequestParamsType("status"));
    }

    private static int budget(CustomerListBean.CustomerBean c) {
        // Strips the unit suffix and parses the rest, so "35万" gives 35; any other character left
        // over makes parseInt throw.
        return Integer.parseInt(c.priceDesc.replace("万", ""));
    }

    private boolean isSortedByBudget() {
        List<CustomerListBean.CustomerBean> l = items();
        for (int i = 1; i < l.size(); i++) {
            // Fails on any pair where a smaller budget comes before a larger one: 50, 40, 40
            // passes, while 40, 50 fails.
            if (budget(l.get(i - 1)) < budget(l.get(i))) {
                return false;
            }
        }
        // An empty or one-row list passes the loop without any comparison, which is why the size
        // is checked here.
        return l.size() == 6;
    }

    @Test
    public void signedCustomerCountsDownFromItsContractStart() throws Exception {
        // The fixture's fourth row is taken to be a signed customer. A row shows its name and
        // residential block joined by "·", and that text is used to find the row.
        CustomerListBean.CustomerBean signed = items().get(3);
        String title = signed.name + "·" + signed.resblockName;
        // every row shows a tip, which takes the status bar; once the tips are gone, a pull refresh binds the
        // signed customer to one of those rows, and it counts down again
        List<Map<String, Object>> customers = server.findDesignerByPhone(TestSession.PHONE).customers;
        // Edits the server's customer maps in place, so the next refresh returns a tip on every
        // row.
        customers.forEach(c -> c.put("tip", "客户已改约"));
        // Fires the refresh callback directly instead of simulating a pull gesture.
        list.onRefreshBegin(list.getPtrFrameLayout());
        TestBackend.idleUntil(() -> "客户已改约".contentEquals(status(title).getText()));
        customers.forEach(c -> c.put("tip", ""));
        list.onRefreshBegin(list.getPtrFrameLayout());
        TestBackend.idleUntil(() -> "已签约".contentEquals(status(title).getText()));
        // sign_time is the countdown view; it must be shown once the status bar no longer holds a
        // tip.
        TextView time = ViewFinder.row(ViewFinder.text(root, title)).findViewById(R.id.sign_time);
        assertTrue(time.isShown());
        // signed 15 hours ago: 9 hours of the 24 are left
        assertTrue(time.getText().toString().matches("08:5\\d:\\d\\d"));
    }

    private TextView status(String title) {
        return ViewFinder.row(ViewFinder.text(root, title)).findViewById(R.id.sign_status);
    }

    @Test
    public void setTopFromMorePopupPinsTheCustomer() throws Exception {
        CustomerListBean.CustomerBean third = items().get(2);
        // Tapping remark_wrapper on the row opens the more-actions pop-up.
        View row = ViewFinder.row(ViewFinder.text(root, third.name + "·" + third.resblockName));
        row.findViewById(R.id.remark_wrapper).performClick();
        // Searches all windows rather than root, because the pop-up draws in its own window.
        View setTop = ViewFinder.textInWindows("设置置顶");
        assertNotNull(setTop);
        ((View) setTop.getParent()).performClick();
        BackendServer.Designer d = server.findDesignerByPhone(TestSession.PHONE);
        // Compared by identity: the bean already held in the list must become the first row, and
        // its isTop must be set.
        TestBackend.idleUntil(() -> items().get(0) == third);
        assertTrue(third.isTop);
        // Pinning only reorders the rows; the page still holds 20.
        assertEquals(20, items().size());
        for (Map<String, Object> c : d.customers) {
            // On the server exactly that customer is marked isTop; every other one has isTop
            // absent or false.
            assertEquals(c.get("id").equals(third.id), Boolean.TRUE.equals(c.get("isTop")));
        }
    }

    @Test
    public void titleOpensSearch() {
        root.findViewById(R.id.tv_title).performClick();
        // The search page is launched by the title tap, checked through the next activity recorded
        // as started.
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastPageShowsTheEndOfTheList() throws Exception {
        list.onLoadMoreRequested();
        TestBackend.idleUntil(() -> items().size() == 26);
        // Scrolling to the last item lays out the load-more footer, which then shows libcore's
        // end-of-list text.
        list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(ViewFinder.text(root, app.getString(com.ke.libcore.R.string.lib_load_more_end)));
    }
}
