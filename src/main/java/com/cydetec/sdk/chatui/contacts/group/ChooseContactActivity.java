/*
 * Lets the user pick up to 20 contacts from the locally held contact group data.
 * fetchRecentContactList shows a loading view and asks ContactGroupManager for the data, and the
 * callback gathers the users of system categories into the adapter. The adapter reports each check
 * or uncheck to mOnContactsSelectionStatusChangeListener, which keeps mSelectedUserMap keyed by
 * ucid. The finish button passes a ContactGroupMemberEvent with type 2 and that map to c.Ft().p
 * when it is non-empty, then closes. The sidebar jumps the list to a letter.
 */
package com.cydetec.sdk.chatui.contacts.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupMemberEvent;
import com.cydetec.sdk.chatui.contacts.group.ui.ChooseContactListAdapter;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.LitterSideBar;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ContactGroupCategory;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.c;

import rx.Subscription;

public class ChooseContactActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Selection cap, enforced by the selection listener.
     */
    private static final int MAX_SELECT_NUM = 20;
    private RecyclerView mGroupMemberRecyclerView;
    ChooseContactListAdapter mAdapter;
    LinearLayoutManager mLayoutManager;

    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private List<ShortUserInfo> mContractUsers = new ArrayList<>();

    /**
     * Keyed by ucid, so selecting the same user again keeps one entry. The map itself is handed to
     * the event on finish.
     */
    private final Map<String, ShortUserInfo> mSelectedUserMap = new HashMap<>();
    private LitterSideBar mSidebar;
    private ModalLoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_choose_contact);

        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_group_create_activity_title);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        TextView textView = (TextView) findView(R.id.base_title_right_text_btn);
        textView.setText(R.string.chatui_finish);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(UiConstant.getMainColor()));
        textView.setOnClickListener(this);
        findView(R.id.base_title_right_image_btn).setVisibility(View.GONE);
        findView(R.id.base_title_action_back).setOnClickListener(this);

        mGroupMemberRecyclerView = (RecyclerView) findView(R.id.contract_list);
        mAdapter = new ChooseContactListAdapter(this,mOnContactsSelectionStatusChangeListener);
        mLayoutManager = new LinearLayoutManager(this);
        mGroupMemberRecyclerView.setLayoutManager(mLayoutManager);
        mGroupMemberRecyclerView.setAdapter(mAdapter);

        mSidebar = (LitterSideBar) findView(R.id.sidebar);
        mSidebar.setOnTouchingLetterChangedListener(new LitterSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // The adapter gives -1 when no contact starts with the letter, and then the list
                // stays put.
                if (position != -1) {
                    mGroupMemberRecyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mGroupMemberRecyclerView.getLayoutManager();
                    mLayoutManager.ah(position, 0);
                }
            }
        });
        fetchRecentContactList();
    }

    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult contactsInfo) {
            // mLoadingView is non-null here because showLoadingView runs before the request.
            mLoadingView.dismiss();
            List<ContactGroupCategory> groupCategories = contactsInfo.group_categories;
            mContractUsers.clear();
            if (groupCategories != null) {
                for (ContactGroupCategory category : groupCategories) {
                    // Only system categories contribute users; null categories, group lists,
                    // groups and user lists are skipped.
                    if (category == null || !category.is_system_group_category || category.group_list == null) {
                        continue;
                    }
                    for (ContactGroupInfo groupInfo : category.group_list) {
                        if (groupInfo != null && groupInfo.users != null) {
                            mContractUsers.addAll(groupInfo.users);
                        }
                    }
                }
                // If group_categories is null, the adapter is not updated even though
                // mContractUsers was cleared.
                mAdapter.setDatas(mContractUsers);
            }
            Logg.i(TAG, "fetchContactsGroup.onResponse, contactsInfo: %s", contactsInfo);
        }

        @Override
        public void onError(IMException t) {
            mLoadingView.dismiss();
            Toast.makeText(ChooseContactActivity.this, R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchContactsGroup.onError", t);
        }
    };

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.base_title_right_text_btn) {
            // An empty selection sends no event, and both branches close the screen.
            if (!mSelectedUserMap.isEmpty()) {
                c.Ft().p(new ContactGroupMemberEvent(2, mSelectedUserMap));
            }
            finish();
        }
    }

    private final OnContactsSelectionStatusChangeListener mOnContactsSelectionStatusChangeListener = new OnContactsSelectionStatusChangeListener() {
        @Override
        public boolean onSelectionStatusChanged(ShortUserInfo userInfo, boolean isSelected) {
            // Refuses a new check once 20 users are held: with 20 selected, selecting another
            // returns false and the map is unchanged. Unchecking always succeeds.
            if (isSelected) {
                if (mSelectedUserMap.size() == MAX_SELECT_NUM) {
                    return false;
                }
                mSelectedUserMap.put(userInfo.ucid, userInfo);
            } else {
                mSelectedUserMap.remove(userInfo.ucid);
            }
            return true;
        }

        @Override
        public boolean isUserSelected(String ucid) {
            // Lets the adapter show each row's checked state from the map.
            return mSelectedUserMap.containsKey(ucid);
        }
    };

    @Override
    protected void onDestroy() {
        // Unsubscribes the pending load, so the callback does not run on a destroyed screen.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    private void showLoadingView() {
        // Reuses one loading view across calls.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    private void fetchRecentContactList() {
        showLoadingView();
        // Kept in mSubscriptions so that onDestroy can unsubscribe it.
        Subscription subscription1 = ContactGroupManager.getLocalContactGroup(mFetchContactsGroupCallback);
        mSubscriptions.add(subscription1);
    }
}
