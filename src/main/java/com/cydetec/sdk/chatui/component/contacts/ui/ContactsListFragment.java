/*
 * Shows one tab of the contacts screen in an expandable list, and chooses what to load from the
 * integer "flag" argument: the organisation's contact groups (the cached copy and then the server
 * copy), subscribed accounts, or group conversations. Each fetch passes a callback to an SDK call
 * and keeps the returned Rx Subscription in mSubscriptions. Each callback converts its result
 * through ContactsListHelper and passes the items to the adapter's updateList. Event-bus handlers
 * either refetch group conversations at once or set isFetchFromServer, so the next onResume
 * reloads the contact groups. Every resume also reloads conversation status for the adapter and
 * reports the current page to the page state manager.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.CommonSdk;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowSettingEvent;
import com.cydetec.sdk.chatui.component.contacts.group.ContactGroupManager;
import com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.component.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class ContactsListFragment extends ChatUiBaseFragment {

    private ContactsListAdapter mContactsListAdapter;

    /**
     * Holds which tab this fragment shows and is compared against the ContactsListActivity FLAG_
     * constants. It is set once from the arguments in onViewCreated.
     */
    private int flag;

    /**
     * Passed into every ContactsListHelper conversion, so each built item receives it.
     */
    private ContactsOperationCallback mCallback;

    /**
     * Collects every in-flight fetch so that onDestroyView can cancel them together.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    protected final CallBackListener<List<ConvBean>> mFetchConvCallBack = new CallBackListener<List<ConvBean>>() {

        @Override
        public void onResponse(List<ConvBean> result) {
            // The adapter is only assigned in onViewCreated, so this check skips results that
            // arrive while it is still unset.
            if (mContactsListAdapter != null) {
                mContactsListAdapter.setConvListStatus(result);
            }
        }

        // On an error the adapter keeps its current conversation status.
        @Override
        public void onError(IMException error) {

        }
    };

    @Override
    public Context getPluginContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_new_contacts_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be built before dispatchFetch, because every update method passes mCallback to
        // ContactsListHelper.
        mCallback = new ContactsOperationCallbackImpl(getActivity());

        ExpandableListView expandableListView = (ExpandableListView) ViewHelper.findView(view, R.id.expandable_list_view_contacts_list);
        mContactsListAdapter = new ContactsListAdapter(getActivity());
        expandableListView.setAdapter(mContactsListAdapter);
        // The adapter also handles child clicks.
        expandableListView.setOnChildClickListener(mContactsListAdapter);
        // The arguments must hold an Integer under "flag". A missing bundle or a missing key makes
        // this line throw, because the value is unboxed to int.
        flag = (int) getArguments().get("flag");
        // Cleared first so that a recreated view does not append a second entry. getConvList
        // queries exactly these types on every resume.
        listConvTypes.clear();
        listConvTypes.add(1);
        Logg.i(TAG, "ContactFragment flag = " + flag);
        dispatchFetch(flag);
        // Registered after flag is set, because every handler's work depends on it. The matching
        // unregister is in onDestroyView.
        IMEventBus.get().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "NewContactListFragment :" + flag + " onResume");
        // Set by the follow and contact-group events. Only the contacts tab reloads and clears it;
        // on other tabs it stays true but has no effect.
        if (isFetchFromServer) {
            if (flag == ContactsListActivity.FLAG_CONTRACTS) {
                fetchAllGroupList();
                isFetchFromServer = false;
            }
        }
        // Runs on every resume whatever the tab, so the conversation status is refreshed each time
        // the fragment returns to the foreground.
        getConvList();
        setCurrentPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager tab can become visible without a resume, so the page is reported here as well.
        if (isVisibleToUser) {
            setCurrentPage();
        }
    }

    private void setCurrentPage() {
        // An unknown flag reports no page.
        switch (flag) {
            case ContactsListActivity.FLAG_CONTRACTS:
                ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONTACTS_ALL));
                break;
            case ContactsListActivity.FLAG_CONV_GROUP:
                ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONTACTS_GROUP));
                break;
            case ContactsListActivity.FLAG_SUBSCRIPTION:
                ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONTACTS_SUBSCRIPTION));
                break;
            default:
                break;
        }
    }

    // flag: 0 = all contacts, 1 = subscriptions, 2 = group conversations
    private void dispatchFetch(int flag) {
        switch (flag) {
            case ContactsListActivity.FLAG_CONTRACTS:
                MyInfoBean myInfoBean = ChatUiSdk.getMyInfo();
                // Must run before the fetches below, because fetchAllGroupList sends orgCode and
                // updateAllContactsGroupInfo labels its list with orgName. Without user org info,
                // both stay null.
                if (myInfoBean != null && myInfoBean.userOrgBean != null) {
                    orgName = myInfoBean.userOrgBean.orgName;
                    orgCode = myInfoBean.userOrgBean.orgCode;
                }
                // Both the cached and the server requests are started. Each callback passes a full
                // item list to updateList, so the result that answers last is the last one the
                // adapter receives.
                fetchLocalGroupList();
                fetchAllGroupList();
                break;
            case ContactsListActivity.FLAG_SUBSCRIPTION:
                fetchSubscriptionList();
                break;
            case ContactsListActivity.FLAG_CONV_GROUP:
                fetchConvGroupList();
                break;
            default:
                break;
        }
    }

    /**
     * Stay null unless dispatchFetch finds user org info on the contacts tab.
     */
    private String orgCode, orgName;

    /**
     * Cached contact groups. The result must be non-null, because updateContactsGroupInfo reads
     * group_categories directly.
     */
    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupLocalCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult result) {
            updateContactsGroupInfo(result);
            Logg.i(TAG, "mFetchContactsGroupLocalCallback.onResponse, contactsInfo: %s", result);
        }

        @Override
        public void onError(IMException error) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "mFetchContactsGroupLocalCallback.onError", error);
        }
    };

    private void fetchAllGroupList() {
        // Each fetch method checks flag itself, so onResume and the event handlers can call it on
        // any tab without loading the wrong list.
        if (flag == ContactsListActivity.FLAG_CONTRACTS) {
            Subscription subscription = ContactsManager.getInstance().fetchContactsGroup(
                    orgCode, mAllGroupCallback);
            mSubscriptions.add(subscription);
        }
    }

    private void getConvList() {
        // listConvTypes holds the single type added in onViewCreated.
        Subscription subscription = IM.getInstance().fetchSpecificConvList(listConvTypes,
                mFetchConvCallBack);
        mSubscriptions.add(subscription);
    }

    private void fetchLocalGroupList() {
        if (flag == ContactsListActivity.FLAG_CONTRACTS) {
            Subscription subscription = ContactGroupManager.getLocalContactGroup(mFetchContactsGroupLocalCallback);
            mSubscriptions.add(subscription);
        }
    }

    private final CallBackListener<AccountListBean> mSubscriptionCallback = new CallBackListener<AccountListBean>() {
        @Override
        public void onResponse(AccountListBean result) {
            // A null account list is logged but leaves the adapter unchanged.
            if (result != null) {
                updateSubscriptionInfo(result);
            }
            Logg.i(TAG, "fetchSubscription.onResponse, Subscription: %s", result);
        }

        @Override
        public void onError(IMException error) {
            Logg.e(TAG, "queryfetchSubscription error", error);
        }
    };

    private void fetchSubscriptionList() {
        if (flag == ContactsListActivity.FLAG_SUBSCRIPTION) {
            Subscription subscription = IM.getInstance().fetchAccountList(mSubscriptionCallback);
            mSubscriptions.add(subscription);
        }
    }

    private final CallBackListener<ContactsInfo> mFetchConvGroupCallback = new CallBackListener<ContactsInfo>() {
        @Override
        public void onResponse(ContactsInfo result) {
            updateConvGroupInfo(result);
            Logg.i(TAG, "fetchConvGroup.onResponse, contactsInfo: %s", result);
        }

        @Override
        public void onError(IMException error) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchConvGroup.onError", error);
        }
    };

    private void fetchConvGroupList() {
        // The event handlers call this on every tab. This check makes it do nothing unless this
        // fragment shows group conversations.
        if (flag == ContactsListActivity.FLAG_CONV_GROUP) {
            Subscription subscription = ContactsManager.getInstance().fetchContacts(mFetchConvGroupCallback);
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Server-side contact groups requested for orgCode. The converted list is labelled with
     * orgName.
     */
    private final CallBackListener<ContactsInfo> mAllGroupCallback = new CallBackListener<ContactsInfo>() {

        @Override
        public void onResponse(ContactsInfo result) {
            updateAllContactsGroupInfo(result);
        }

        @Override
        public void onError(IMException error) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchFollowCallback.onError", error);
        }
    };

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated. A recreated view registers again.
        IMEventBus.get().unregister(this);
        mSubscriptions.unsubscribe();
        // A fresh container replaces the unsubscribed one, so fetches started after the view is
        // recreated are tracked and can be cancelled again.
        mSubscriptions = new TrimOnAddCompositeSubscription();
        super.onDestroyView();
    }

    private void updateSubscriptionInfo(AccountListBean contactsInfo) {
        // The pretty JSON of the whole result is built only in debug builds.
        if (CommonSdk.getDependency().isDebug()) {
            String info = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + info);
        }
        // Converts the account list into list items, and each item receives mCallback.
        List<IContactListItem> items = ContactsListHelper.convertSubscriptionList(contactsInfo, mCallback);
        mContactsListAdapter.updateList(items);
    }

    private void updateAllContactsGroupInfo(ContactsInfo contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String info = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + info);
        }
        // orgName may be null here when the user has no org info.
        List<IContactListItem> items = ContactsListHelper.convertAllContactsGroupList(orgName, contactsInfo, mCallback);
        mContactsListAdapter.updateList(items);
    }

    private void updateContactsGroupInfo(ContactGroupListResult contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String info = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + info);
        }
        List<IContactListItem> items = ContactsListHelper.convertGroupContactsList(
                contactsInfo.group_categories, mCallback);
        mContactsListAdapter.updateList(items);
    }

    private void updateConvGroupInfo(ContactsInfo contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String info = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + info);
        }
        // Each of the four update methods ends the same way: convert the result, then hand the
        // items to updateList.
        List<IContactListItem> items = ContactsListHelper.convertConvGroupList(contactsInfo, mCallback);
        mContactsListAdapter.updateList(items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(ConvChangeEvent event) {
        // Runs on the main thread. A renamed conversation triggers a full group-conversation
        // reload, which only happens on the group-conversation tab.
        Logg.i(TAG, "ConvChangeEvent: convId: %d, newTitle: %s", event.convId, event.newTitle);
        fetchConvGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        Logg.i(TAG, "GroupConvTransferEvent: convId: %d, newAdmin: %s", event.convId, event.newAdminId);
        // An ownership transfer reloads in the same way as a rename.
        fetchConvGroupList();
    }

    /**
     * Set by the follow and contact-group events, and read and cleared in onResume.
     */
    private boolean isFetchFromServer = false;
    /**
     * Filled in onViewCreated and sent with every fetchSpecificConvList call.
     */
    private List<Integer> listConvTypes = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChangeEvent(FollowSettingEvent event) {
        Logg.i(TAG, "FollowSettingEvent");
        // Fetches nothing here. The contacts tab reloads from the server on its next onResume.
        isFetchFromServer = true;

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGroupChangeEvent(ContactGroupEvent event) {
        Logg.i(TAG, "onContactGroupChangeEvent");
        // Same deferral as the follow event: a contact-group change only marks the server list for
        // reload on the next resume.
        isFetchFromServer = true;
    }
}
