/*
 * Launches SearchActivity on its own against the fake backend with a logged-in session, types
 * keywords into its edit text and polls the result list's adapter data. Setting the text is enough
 * to trigger a search; no submit action is performed. Between the two keywords the delete button
 * clears the field and hides itself, and the second, unmatched keyword must leave the list empty.
 */
package com.cydetec.designer.activity.main.customer.search;

import android.widget.EditText;

import com.cydetec.designer.R;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.server.BackendServer;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Customer search: the typed keyword is sent and the matches listed; an unknown keyword empties the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh fixture.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestSession.login();
    }

    @After
    public void tearDown() {
        server.stop();
        TestSession.clear();
    }

    @SuppressWarnings("unchecked")
    private static List<CustomerListBean.CustomerBean> items(PullRefreshRecycleView list) {
        // Takes the list as a parameter because it is found inside the test, after the activity is
        // built.
        return (List<CustomerListBean.CustomerBean>) list.getAdapter().getData();
    }

    @Test
    public void keywordListsMatchesAndUnknownEmpties() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        PullRefreshRecycleView list = search.findViewById(R.id.recycleview);
        ((EditText) search.findViewById(R.id.edittext)).setText("翠湖苑");
        // The fixture has five customers in the typed residential block; every listed match must
        // belong to it.
        TestBackend.idleUntil(() -> items(list).size() == 5);
        for (CustomerListBean.CustomerBean c : items(list)) {
            assertEquals("翠湖苑", c.resblockName);
        }
        // The delete button empties the field and then hides itself.
        search.findViewById(R.id.del).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.edittext)).getText().toString());
        assertEquals(android.view.View.GONE, search.findViewById(R.id.del).getVisibility());
        ((EditText) search.findViewById(R.id.edittext)).setText("没有这个人");
        // An unmatched keyword must replace the earlier matches with an empty list rather than
        // leave them shown.
        TestBackend.idleUntil(() -> items(list).isEmpty());
    }
}
