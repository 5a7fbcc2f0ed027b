/*
 * Shows the user's contacts in a scrollable list with a letter side bar, lets the user tick up to
 * 20 of them, and posts the ticks as a group-member event when Finish is pressed. onCreate builds
 * the title bar, the list and the side bar, then starts an asynchronous load, and the load
 * callback fills the adapter with users from system group categories. The adapter asks the
 * selection listener whether each row is ticked and reports toggles back to it, so
 * mSelectedUserMap, keyed by ucid, is the only record of the choice. Load subscriptions are
 * collected so that onDestroy can unsubscribe them.
 */
package com.cydetec.sdk.chatui.component.contacts.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupCategory;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupMemberEvent;
import com.cydetec.sdk.chatui.component.contacts.group.ui.ChooseContactListAdapter;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.LitterSideBar;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class ChooseContactActivity extends ChatUiBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 可选择的最大联系人数目。
     */
    private static final int MAX_SELECT_NUM = 20;

    private ModalLoadingView mLoadingView;
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private LitterSideBar mSidebar;
    LinearLayoutManager mLayoutManager;
    /**
     * Flat list of every user handed to the adapter; it is cleared and refilled on each successful
     * load, and a user found in two system groups appears twice.
     */
    private List<ShortUserInfo> mContractUsers = new ArrayList<>();
    ChooseContactListAdapter mAdapter;
    private RecyclerView mGroupMemberRecyclerView;
    /**
     * 选中的好友，以 ucid 为键
     */
    private final Map<String, ShortUserInfo> mSelectedUserMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the Robust patch proxy reports the call as supported, a patched body has already
        // run and the original is skipped; every method in this class opens with the same guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8292, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_choose_contact);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_group_create_activity_title);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        TextView btnFinish = (TextView) findView(R.id.base_title_right_text_btn);
        btnFinish.setText(R.string.chatui_finish);
        btnFinish.setVisibility(View.VISIBLE);

        btnFinish.setTextColor(getResources().getColor(UiConstant.getMainColor()));
        btnFinish.setOnClickListener(this);
        findView(R.id.base_title_right_image_btn).setVisibility(View.GONE);
        findView(R.id.base_title_action_back).setOnClickListener(this);

        mGroupMemberRecyclerView = (RecyclerView) findView(R.id.contract_list);
        // The selection listener is given to the adapter before any data arrives, so binding can
        // already ask which rows are ticked.
        mAdapter = new ChooseContactListAdapter(ChooseContactActivity.this, mOnContactsSelectionStatusChangeListener);
        mLayoutManager = new LinearLayoutManager(ChooseContactActivity.this);
        mGroupMemberRecyclerView.setLayoutManager(mLayoutManager);
        mGroupMemberRecyclerView.setAdapter(mAdapter);

        mSidebar = (LitterSideBar) findView(R.id.sidebar);
        mSidebar.setOnTouchingLetterChangedListener(new LitterSideBar.OnTouchingLetterChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTouchingLetterChanged(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8301, new Class[]{String.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // Only the first character of the touched letter is looked up, and a position of
                // -1 is treated as no matching row, leaving the list where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mGroupMemberRecyclerView.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mGroupMemberRecyclerView.getLayoutManager();
                    // An offset of 0 pins the section's first row to the top edge, whereas
                    // scrollToPosition alone only brings the row somewhere into view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // The load starts after the adapter is attached, so the callback can call setDatas
        // directly.
        fetchRecentContactList();
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge consumes the click and nothing below runs.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8293, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            // 返回
            finish();
        } else if (id == R.id.base_title_right_text_btn) {
            // An empty selection posts no event; in both cases the screen closes.
            if (!mSelectedUserMap.isEmpty()) {
                IMEventBus.get().post(new ContactGroupMemberEvent(2, mSelectedUserMap));
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribes the loads collected by fetchRecentContactList before the activity is torn
        // down.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created once on first use and reused for any later load.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    private void fetchRecentContactList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is shown before the request starts, so both callbacks can dismiss it.
        showLoadingView();
        Subscription subscription = ContactGroupManager.getLocalContactGroup(mFetchContactsGroupCallback);
        mSubscriptions.add(subscription);
    }

    /**
     * 获取好友列表结果回调。
     */
    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupCallback = new CallBackListener<ContactGroupListResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(ContactGroupListResult contactsInfo) {
            if (PatchProxy.proxy(new Object[]{contactsInfo}, this, changeQuickRedirect, false, 8297, new Class[]{ContactGroupListResult.class}, Void.TYPE).isSupported) {
                return;
            }
            // mLoadingView is set here because fetchRecentContactList showed it before starting
            // the request.
            mLoadingView.dismiss();
            List<ContactGroupCategory> groupCategories = contactsInfo.group_categories;
            mContractUsers.clear();
            if (groupCategories != null) {
                for (ContactGroupCategory groupCategory : groupCategories) {
                    // Only categories flagged as system categories contribute users, and null
                    // categories, groups or user lists are skipped. Example: a system category
                    // with groups of 3 and 2 users plus a non-system category with 5 users gives 5
                    // rows.
                    if (groupCategory != null && groupCategory.is_system_group_category && groupCategory.group_list != null) {
                        for (ContactGroupInfo groupInfo : groupCategory.group_list) {
                            if (groupInfo != null && groupInfo.users != null) {
                                mContractUsers.addAll(groupInfo.users);
                            }
                        }
                    }
                }
                // When the result has no categories, mContractUsers is still cleared but is not
                // passed to the adapter.
                mAdapter.setDatas(mContractUsers);
            }
            Logg.i(TAG, "fetchContactsGroup.onResponse, contactsInfo: %s", contactsInfo);
        }

        @Override
        public void onError(IMException e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8298, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                return;
            }
            mLoadingView.dismiss();
            // On failure the user only sees a short toast, and the list keeps whatever it held
            // before.
            Toast.makeText(ChooseContactActivity.this, R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchContactsGroup.onError", e);
        }
    };

    private final OnContactsSelectionStatusChangeListener mOnContactsSelectionStatusChangeListener = new OnContactsSelectionStatusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onSelectionStatusChanged(ShortUserInfo contactUserInfo, boolean selected) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contactUserInfo, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8299, new Class[]{ShortUserInfo.class, Boolean.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            if (selected) {
                // A tick beyond MAX_SELECT_NUM is refused by returning false without storing it;
                // with 20 users already chosen, a 21st tick returns false and the map stays at 20.
                if (mSelectedUserMap.size() == MAX_SELECT_NUM) {
                    return false;
                }
                // Keying by ucid means ticking the same user again keeps a single entry, and
                // unticking removes by ucid even if it was never stored.
                mSelectedUserMap.put(contactUserInfo.ucid, contactUserInfo);
            } else {

                mSelectedUserMap.remove(contactUserInfo.ucid);
            }
            return true;
        }

        @Override
        public boolean isUserSelected(String ucid) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ucid}, this, changeQuickRedirect, false, 8300, new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            // Answers the adapter's per-row query, so a row's tick state always comes from the
            // map.
            return mSelectedUserMap.containsKey(ucid);
        }
    };
}
