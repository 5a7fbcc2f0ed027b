/*
 * Checks the contacts component against a local backend server. setUp registers two users that the
 * logged-in account follows, then logs in, so that the sync at IM open copies them into the
 * contacts database. Tests call ContactsManager's asynchronous methods through small helpers. Each
 * helper stores the callback's result in an AtomicReference and idles the test loop until it is
 * set. Group edits are checked in three places: the server's address book, the local ContractGroup
 * rows and the AllGroupActivity list. A cache-first fetch is also checked while the org endpoint
 * fails.
 */
package com.cydetec.sdk.chatui.component.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.sdk.chatui.component.ComponentTestSupport;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsSearchBean;
import com.cydetec.sdk.chatui.component.contacts.bean.CreateContractGroupResult;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;
import com.cydetec.sdk.chatui.component.contacts.group.AllGroupActivity;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.server.BackendServer;
import com.cydetec.server.ComponentRoutes;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The address book: follows synced into the contacts DB at IM open, search over them, group edits. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private BackendServer server;
    private ComponentRoutes contacts;
    private String me;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before routes are bound to it and before the current user's
        // ucid is read from it.
        server = ComponentTestSupport.startServer();
        contacts = ComponentRoutes.of(server);
        me = ComponentTestSupport.myUcid(server);
        ImRoutes.of(server).addUser("u-lin", "林晓");
        ImRoutes.of(server).addUser("u-wang", "王强");
        // The follows must be in the server's book before login, because only the sync started at
        // login brings them into the local database.
        contacts.book(me).following.addAll(Arrays.asList("u-lin", "u-wang"));
        ComponentTestSupport.login();
    }

    @After
    public void tearDown() throws Exception {
        // Teardown runs in reverse order of setUp: the IM session opened by login is closed, then
        // the server it talked to is stopped.
        com.cydetec.sdk.chatui.conv.ConvTestSupportAccess.closeIM();
        server.stop();
    }

    @Test
    public void imOpenSyncsFollowsAndSearchFindsThemByName() throws Exception {
        // The sync runs after login without signalling the test, so the test polls until the
        // follow tag holds exactly the two followed users.
        TestBackend.idleUntil(() -> ContactsDBManager.getInstance().getFollowMemberDaoHelper()
                .getMembersByTagId(ComponentRoutes.FOLLOW_TAG_ID).size() == 2);
        assertEquals(ComponentRoutes.FOLLOW_TAG_NAME, ContactsDBManager.getInstance().getFollowTagDaoHelper()
                .getFollowTagById(ComponentRoutes.FOLLOW_TAG_ID).getTag());

        // "林" appears only in u-lin's display name, so the result has one follow-tag bucket
        // holding one user.
        ContactsSearchBean found = search("林");
        assertEquals(1, found.followTagList.size());
        assertEquals(1, found.followTagList.get(0).users.size());
        assertEquals("u-lin", found.followTagList.get(0).users.get(0).ucid);
        // A keyword that matches no followed user leaves followTagList null, not an empty list.
        assertNull(search("赵").followTagList);
    }

    @Test
    public void groupCreateRenameMoveDeleteReachServerDbAndGroupList() throws Exception {
        // createGroup blocks until the reply arrives, and any onError fails the test, so created
        // is never null here.
        BaseResponse<CreateContractGroupResult> created = createGroup("装修客户");
        String id = created.data.group_id;
        assertEquals("装修客户", contacts.book(me).groups.get(id).name);
        assertEquals("装修客户", db(id).getGroupName());
        // A second create with a name already in use still arrives through onResponse, but with a
        // nonzero errno. The server book keeps a single group.
        assertNotEquals(0, createGroup("装修客户").errno);
        assertEquals(1, contacts.book(me).groups.size());

        // One holder is reused across the rename, move and delete steps. It is reset to null
        // before each call so idleUntil waits for that call's own reply.
        AtomicReference<Object> done = new AtomicReference<>();
        ContactsManager.getInstance().modifyContractGroupName("老客户", id, listener(done));
        TestBackend.idleUntil(() -> done.get() != null);
        assertEquals("老客户", contacts.book(me).groups.get(id).name);
        assertEquals("老客户", db(id).getGroupName());

        done.set(null);
        // Moves u-lin from DEFAULT_GROUP_ID into the new group. The server's member set is
        // compared as a list, so it must hold exactly ["u-lin"].
        ContactsManager.getInstance().setMemberToContractGroup(id, "u-lin", ComponentRoutes.DEFAULT_GROUP_ID, listener(done));
        TestBackend.idleUntil(() -> done.get() != null);
        assertEquals(Arrays.asList("u-lin"), Arrays.asList(contacts.book(me).groups.get(id).members.toArray()));

        AllGroupActivity all = Robolectric.buildActivity(AllGroupActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = all.findViewById(com.cydetec.sdk.chatui.R.id.group_list);
        // The activity loads its groups asynchronously. The test waits for the single renamed
        // group before it lays the list out.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Until the list is measured and laid out it has no child rows, so texts() would find no
        // group name.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800); // the test window has no frame clock for the list's layout pass
        // The collected texts are the failure message, so a failing run shows what the rows
        // actually rendered.
        assertTrue(texts(list), texts(list).contains("老客户"));

        done.set(null);
        ContactsManager.getInstance().deleteContractGroup(id, listener(done));
        TestBackend.idleUntil(() -> done.get() != null);
        assertTrue(contacts.book(me).groups.isEmpty());
        // Deletion must remove both the server's group and the local row; the lookup returns null
        // for a missing id.
        assertNull(ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(id));
    }

    @Test
    public void cacheFirstFetchDeliversTheStoredGroupsWhenTheOrgRequestFails() throws Exception {
        createGroup("装修客户"); // stored in the contacts DB
        // Replaces /user/org with a handler that answers 500 with no body (length -1) and closes
        // the exchange. Only the cached data can then reach the caller.
        server.addContext("/user/org", ex -> { // the org request fails
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        AtomicReference<ContactsInfo> cached = new AtomicReference<>();
        // Cached data arrives as a CACHE_LOADED event with the ContactsInfo in extra[0].
        // onResponse and onError are left empty because only the cached delivery is checked.
        ContactsManager.getInstance().fetchContactsGroupCacheFirst(me, new CallBackWithEventListener<ContactsInfo>() {
            @Override
            public void onProcessMessageEvent(MessageProcessEvent event, Object... extra) {
                if (event == MessageProcessEvent.CACHE_LOADED) {
                    cached.set((ContactsInfo) extra[0]);
                }
            }

            @Override
            public void onResponse(ContactsInfo r) {
            }

            @Override
            public void onError(IMException e) {
            }
        });
        TestBackend.idleUntil(() -> cached.get() != null);
        // Group names are nested inside categories, so every category's group_list is flattened
        // before searching for the stored name.
        assertTrue(cached.get().categoryList.stream().flatMap(c -> c.group_list.stream()).anyMatch(g -> "装修客户".equals(g.group_name)));
    }

    private static ContractGroup db(String id) {
        return ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(id);
    }

    private static BaseResponse<CreateContractGroupResult> createGroup(String name) throws Exception {
        AtomicReference<BaseResponse<CreateContractGroupResult>> result = new AtomicReference<>();
        ContactsManager.getInstance().createContractGroup(name, new CallBackListener<BaseResponse<CreateContractGroupResult>>() {
            @Override
            public void onResponse(BaseResponse<CreateContractGroupResult> r) {
                result.set(r);
            }

            @Override
            public void onError(IMException e) {
                throw new AssertionError(e);
            }
        });
        TestBackend.idleUntil(() -> result.get() != null);
        return result.get();
    }

    private static ContactsSearchBean search(String keyword) throws Exception {
        AtomicReference<ContactsSearchBean> result = new AtomicReference<>();
        ContactsManager.getInstance().searchContacts(keyword, new CallBackListener<ContactsSearchBean>() {
            @Override
            public void onResponse(ContactsSearchBean r) {
                result.set(r);
            }

            @Override
            public void onError(IMException e) {
                throw new AssertionError(e);
            }
        });
        TestBackend.idleUntil(() -> result.get() != null);
        return result.get();
    }

    /**
     * The listener asserts errno 0 before marking the step done, so a rejected rename, move or
     * delete fails the test instead of passing silently.
     */
    private static CallBackListener<BaseResponseInfo> listener(AtomicReference<Object> done) {
        return new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo r) {
                assertEquals(0, r.errno);
                done.set(r);
            }

            @Override
            public void onError(IMException e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Walks the view tree depth-first and adds each TextView's text followed by a newline. Row
     * texts come out in child order.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
