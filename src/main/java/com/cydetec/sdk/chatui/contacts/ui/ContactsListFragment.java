/*
 * Shows one contacts tab in an expandable list and picks what to load from the integer "flag"
 * argument: 0 loads contact groups (the cached local list, then the server list with the user's
 * org and followed tags), 1 loads subscription accounts, and 2 loads group conversations. Each
 * fetch takes a callback that converts the response through ContactsListHelper and hands the rows
 * to the shared ContactsListAdapter. Every returned Subscription goes into mSubscriptions, which
 * onDestroyView cancels. Change events either refetch group conversations at once or set
 * isFetchFromServer so that the next onResume reloads groups from the server.
 */
package com.cydetec.sdk.chatui.contacts.ui;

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
import com.cydetec.sdk.chatui.contacts.group.ContactGroupManager;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.contacts.ui.listitem.IContactListItem;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.FollowSettingEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

import rx.Subscription;

public class ContactsListFragment extends ChatUiBaseFragment {
    /**
     * Built in onViewCreated from the host activity and passed into every converted row, so list
     * items can route user actions through it.
     */
    private ContactsOperationCallback mCallback;
    private ContactsListAdapter mContactsListAdapter;
    /**
     * Holds every fetch this fragment starts; onDestroyView unsubscribes it and replaces it.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * Tab mode read from the arguments: 0 is contact groups, 1 is subscriptions and 2 is group
     * conversations. Each fetch method checks it before starting.
     */
    private int flag;
    /**
     * orgName and orgCode are filled only for flag 0, from ChatUiSdk.getMyInfo, and stay null when
     * that info or its org is missing.
     */
    private String orgName;
    private String orgCode;
    /**
     * Set by follow-setting and contact-group change events; onResume consumes it to refetch
     * groups from the server when flag is 0.
     */
    private boolean isFetchFromServer = false;
    /**
     * Conversation types passed to fetchSpecificConvList; onViewCreated resets it to hold only
     * type 1.
     */
    private List<Integer> listConvTypes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_new_contacts_main, container, false);
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCallback = new ContactsOperationCallbackImpl(getActivity());
        ExpandableListView listView = ViewHelper.findView(view, R.id.expandable_list_view_contacts_list);
        mContactsListAdapter = new ContactsListAdapter(getActivity());
        listView.setAdapter(mContactsListAdapter);
        listView.setOnChildClickListener(mContactsListAdapter);

        // The arguments must carry an Integer under "flag"; a missing bundle or key makes this
        // unboxing cast throw.
        flag = (int) getArguments().get("flag");
        // Cleared before adding, so a recreated view does not gather duplicate entries of type 1.
        listConvTypes.clear();
        listConvTypes.add(1);
        Logg.i(TAG, "ContactFragment flag = " + flag);
        dispatchFetch(flag);
        c.Ft().register(this); //register EventBus

    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "NewContactListFragment :" + flag +" onResume");
        // Only the groups tab reloads after a change event. The flag is cleared so that later
        // resumes with no new events skip the server call.
        if (isFetchFromServer && flag == 0) {
            fetchAllGroupList();
            isFetchFromServer = false;
        }
        // Conversation status is refreshed on every resume, whatever the tab, and reaches the
        // adapter through mFetchConvCallBack.
        getConvList();
    }


    private void dispatchFetch(int flag) {
        switch (flag) {
            case 0:
                // The org fields are read before either fetch because the server fetch sends
                // orgCode and its result is labelled with orgName.
                MyInfoBean mMyInfoBean = ChatUiSdk.getMyInfo();
                if (mMyInfoBean != null && mMyInfoBean.userOrgBean != null) {
                    orgName = mMyInfoBean.userOrgBean.orgName;
                    orgCode = mMyInfoBean.userOrgBean.orgCode;
                }
                // The local cached groups are requested first, then the server list. Each response
                // is converted and passed to updateList as it arrives.
                fetchLocalGroupList();
                fetchAllGroupList();
                break;
            case 1:
                fetchSubscriptionList();
                break;
            case 2:
                fetchConvGroupList();
                break;
            // Any other flag starts no fetch, so the list stays empty.
            default:
                break;
        }
    }

    private void fetchAllGroupList() {
        // This flag check and the ones in the other fetch methods let event handlers call them
        // from any tab without loading another tab's data.
        if (flag == 0) {
            Subscription fetchAllGroup = IM.getInstance().fetchContactsGroup(orgCode, mAllGroupCallback);
            mSubscriptions.add(fetchAllGroup);
        }
    }

    protected final CallBackListener<List<ConvBean>> mFetchConvCallBack = new CallBackListener<List<ConvBean>>() {

        @Override
        public void onResponse(List<ConvBean> convBeanList) {
            // Skips when the adapter has not been created yet. Errors are ignored, so the previous
            // status stays.
            if (mContactsListAdapter != null) {
                mContactsListAdapter.setConvListStatus(convBeanList);
            }
        }

        @Override
        public void onError(IMException imException) {
            //nothing
        }
    };


    private void getConvList() {
        Subscription getConvList = IM.getInstance().fetchSpecificConvList(listConvTypes, mFetchConvCallBack);
        mSubscriptions.add(getConvList);
    }


    private void fetchLocalGroupList() {
        if (flag == 0) {
            Subscription fetchLocalGroup = ContactGroupManager.getLocalContactGroup(mFetchContactsGroupLocalCallback);
            mSubscriptions.add(fetchLocalGroup);
        }

    }

    private void fetchSubscriptionList() {
        if (flag == 1) {
            Subscription fetchSubscription = IM.getInstance().fetchAccountList(mSubscriptionCallback);
            mSubscriptions.add(fetchSubscription);
        }
    }

    private void fetchConvGroupList() {
        if (flag == 2) {
            Subscription fetchConvGroup = IM.getInstance().fetchContacts(mFetchConvGroupCallback);
            mSubscriptions.add(fetchConvGroup);
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the register call at the end of onViewCreated.
        c.Ft().unregister(this);
        // Cancels every tracked fetch; the new container then receives fetches started after the
        // view is recreated.
        mSubscriptions.unsubscribe();
        mSubscriptions = new TrimOnAddCompositeSubscription();
        super.onDestroyView();
    }

    /**
     * Handles the server result for flag 0, which merges categories, org members and followed tags
     * into one list. A failure shows a short toast and logs the error.
     */
    private final CallBackListener<ContactsInfo> mAllGroupCallback = new CallBackListener<ContactsInfo>() {
        @Override
        public void onResponse(ContactsInfo contactsInfo) {
            updateAllContactsGroupInfo(contactsInfo);
        }

        @Override
        public void onError(IMException imException) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchFollowCallback.onError", imException);
        }
    };

    private final CallBackListener<AccountListBean> mSubscriptionCallback = new CallBackListener<AccountListBean>() {
        @Override
        public void onResponse(AccountListBean accountListBean) {
            // A null response is only logged and the list keeps its current rows; a subscription
            // error is logged without a toast.
            if (accountListBean != null){
                updateSubscriptionInfo(accountListBean);
            }
            Logg.i(TAG, "fetchSubscription.onResponse, Subscription: %s", accountListBean);
        }

        @Override
        public void onError(IMException imException) {
            Logg.e(TAG, "queryfetchSubscription error", imException);
        }
    };

    private void updateSubscriptionInfo(AccountListBean accountListBean) {
        // Full JSON dumps are logged only in debug builds; each update method below follows the
        // same pattern.
        if (CommonSdk.getDependency().isDebug()) {
            String accountListJson = JsonUtil.toPrettyJsonString(accountListBean);
            Logg.i(TAG, "contact info: " + accountListJson);
        }
        List<IContactListItem> items = ContactsListHelper.convertSubscriptionList(accountListBean, mCallback);
        mContactsListAdapter.updateList(items);
    }


    private final CallBackListener<ContactsInfo> mFetchConvGroupCallback = new CallBackListener<ContactsInfo>() {
        @Override
        public void onResponse(ContactsInfo contactsInfo) {
            updateConvGroupInfo(contactsInfo);
            Logg.i(TAG, "fetchConvGroup.onResponse, contactsInfo: %s", contactsInfo);
        }

        @Override
        public void onError(IMException imException) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchConvGroup.onError", imException);
        }
    };


    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupLocalCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult contactsInfo) {
            updateContactsGroupInfo(contactsInfo);
            Logg.i(TAG, "mFetchContactsGroupLocalCallback.onResponse, contactsInfo: %s",
                    contactsInfo);

        }

        @Override
        public void onError(IMException imException) {
            Toast.makeText(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "mFetchContactsGroupLocalCallback.onError", imException);
        }
    };


    private void updateAllContactsGroupInfo(ContactsInfo contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String groupListJson = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + groupListJson);
        }
        List<IContactListItem> items = ContactsListHelper.convertAllContactsGroupList(orgName, contactsInfo,
                mCallback);
        mContactsListAdapter.updateList(items);
    }

    private void updateContactsGroupInfo(ContactGroupListResult contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String groupListJson = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + groupListJson);
        }
        // Only group_categories of the local result is used, so the local list has no org section
        // and no followed tags until the server result arrives.
        List<IContactListItem> items = ContactsListHelper.convertGroupContactsList(contactsInfo.group_categories,
                mCallback);
        mContactsListAdapter.updateList(items);
    }

    private void updateConvGroupInfo(ContactsInfo contactsInfo) {
        if (CommonSdk.getDependency().isDebug()) {
            String groupListJson = JsonUtil.toPrettyJsonString(contactsInfo);
            Logg.i(TAG, "contact info: " + groupListJson);
        }
        List<IContactListItem> items = ContactsListHelper.convertConvGroupList(contactsInfo,
                mCallback);
        mContactsListAdapter.updateList(items);
    }

    /**
     * Renames and owner transfers reload group conversations, but fetchConvGroupList ignores them
     * unless this is the group tab (flag 2).
     */
    @i(Fx = ThreadMode.MAIN)
    public void onConvNameChangeEvent(ConvChangeEvent event) {
        Logg.i(TAG, "ConvChangeEvent: convId: %d, newTitle: %s", event.convId, event.newTitle);
        fetchConvGroupList();
    }

    @i(Fx = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        Logg.i(TAG, "GroupConvTransferEvent: convId: %d, newAdmin: %s", event.convId, event.newAdminId);
        fetchConvGroupList();
    }

    /**
     * Follow-setting and contact-group changes do not reload at once; they mark the groups tab
     * stale until the next onResume.
     */
    @i(Fx = ThreadMode.MAIN)
    public void onFollowStatusChangeEvent(FollowSettingEvent event) {
        Logg.i(TAG, "FollowSettingEvent");
        isFetchFromServer = true;
    }

    @i(Fx = ThreadMode.MAIN)
    public void onContactGroupChangeEvent(ContactGroupEvent event) {
        Logg.i(TAG, "onContactGroupChangeEvent");
        isFetchFromServer = true;
    }
}
