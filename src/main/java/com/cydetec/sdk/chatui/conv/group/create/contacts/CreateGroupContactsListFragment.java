/*
 * Shows an expandable contact list for picking group members, filled by two separate fetches: the
 * conversation list and the followed-contacts list. Each callback converts its data with
 * CreateGroupContactsListHelper and passes the host callback along so every child item can use it.
 * Each callback then feeds the shared adapter through updateAdapterAndCounter. One EventCounter
 * shared by both callbacks records which result was applied first, and that decides the expand
 * flags. Selection changes only trigger a redraw, and the fragment keeps no selection state of its
 * own.
 */
package com.cydetec.sdk.chatui.conv.group.create.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsListAdapter;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.OnSelectionStatusChangeListener;
import com.cydetec.sdk.chatui.util.EventCounter;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class CreateGroupContactsListFragment extends ChatUiBaseFragment implements OnSelectionStatusChangeListener {

    /**
     * Passed to the helper on every conversion; if it is still null when the conversation list
     * arrives, that section holds only the top divider.
     */
    private CreateGroupContactsListCallback mCallback;

    public void setCallback(CreateGroupContactsListCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public Context getPluginContext() {
        return getContext();
    }

    /**
     * Created in onViewCreated; the fetch callbacks and onSelectionStatusChanged use it, so they
     * must not run before then.
     */
    private ContactsListAdapter mAdapter;

    /**
     * Kept so each fetch can be cancelled on reload or when the view is destroyed.
     */
    private Subscription mFetchConvSubscription;
    private Subscription mFetchContactsSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_create_group_contacts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ExpandableListView listView = findView(view, R.id.expandable_list_view_contacts_list);

        mAdapter = new ContactsListAdapter(getContext());
        listView.setAdapter(mAdapter);

        loadData();
    }

    @Override
    public void onDestroyView() {
        // Cancelling both fetches keeps late results away from an adapter whose list view is gone;
        // setting them to null lets a later loadData skip the cancel.
        if (mFetchConvSubscription != null) {
            mFetchConvSubscription.unsubscribe();
            mFetchConvSubscription = null;
        }
        if (mFetchContactsSubscription != null) {
            mFetchContactsSubscription.unsubscribe();
            mFetchContactsSubscription = null;
        }
        super.onDestroyView();
    }

    private void loadData() {
        // 最近联系人和我的关注各加载一次
        if (mFetchConvSubscription != null) {
            mFetchConvSubscription.unsubscribe();
        }
        // Shared by both callbacks; whichever result is applied first finds the count at zero and
        // moves it to one.
        final EventCounter counter = new EventCounter();
        mFetchConvSubscription = IM.getInstance().fetchConvList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> response) {
                List<IContactListItem> convertedList = CreateGroupContactsListHelper.
                        convertRecentContactsList(getContext(), mCallback, response, null);
                // A count of 1 here means the following list was applied first, so setExpanded is
                // true; if this result comes first, the count is 0, which gives setExpanded false
                // and expandAllGroup true instead.
                updateAdapterAndCounter(convertedList, counter, counter.getCount() == 1);
            }

            @Override
            public void onError(IMException e) {
                e.printStackTrace();
                updateAdapterAndCounter(Collections.<IContactListItem>emptyList(), counter, counter.getCount() == 1);
            }
        });

        if (mFetchContactsSubscription != null) {
            mFetchContactsSubscription.unsubscribe();
        }
        mFetchContactsSubscription = ContactsManager.getInstance().fetchContacts(new CallBackListener<ContactsInfo>() {
            @Override
            public void onResponse(ContactsInfo response) {
                List<IContactListItem> convertedList = CreateGroupContactsListHelper.
                        convertMyFollowingItems(getContext(), mCallback, response.followTagList, null);
                // Always passes false for setExpanded; for this list only the expand-all flag
                // depends on arrival order.
                updateAdapterAndCounter(convertedList, counter, false);
            }

            @Override
            public void onError(IMException e) {
                updateAdapterAndCounter(Collections.<IContactListItem>emptyList(), counter, false);
                e.printStackTrace();
            }
        });
    }

    /**
     * Example: the following list arrives first with count 0, so updateList gets expandAllGroup
     * true and the count becomes 1; the later conversation result then gets expandAllGroup false
     * and setExpanded true, and the count stays 1.
     */
    private void updateAdapterAndCounter(List<IContactListItem> convertedList, EventCounter counter, boolean setExpanded) {
        int existCount = counter.getCount();
        boolean expandAllGroup = (existCount == 0);
        mAdapter.updateList(convertedList, expandAllGroup, setExpanded);
        if (existCount == 0) {
            counter.addOne();
        }
    }

    @Override
    public void onSelectionStatusChanged(ShortUserInfo userInfo, boolean isSelected, int selectedCount) {
        mAdapter.notifyDataSetChanged();
    }

}
