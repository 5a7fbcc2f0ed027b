/*
 * Shows the user's subscription accounts. Once the view exists, it installs the adapter, shows the
 * loading placeholder and requests the account list from the IM instance. A successful response is
 * sorted, turned into normal rows and handed to the adapter; a failure is logged and the empty
 * placeholder is shown. The request's subscription is held in a composite so that onDestroyView
 * can unsubscribe it.
 */
package com.cydetec.sdk.chatui.contacts.subscription;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.ISubscriptionListItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionNormalListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号列表页，展示用户的所有订阅号
 */
public class SubscriptionListFragment extends ChatUiBaseFragment {
    private static final String TAG = "SubscriptionListFragment";
    /**
     * The tag string doubles as the image load tag passed to every row bind.
     */
    private static final Object IMAGE_LOAD_TAG = TAG;

    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private SubscriptionListAdapter mAdapter;

    @Override
    public Context getPluginContext() {
        return null;
    }

    public static SubscriptionListFragment newInstance() {
        return new SubscriptionListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container, because the framework adds the returned view
        // itself.
        return inflater.inflate(R.layout.chatui_fragment_subscription_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = ViewHelper.findView(view, R.id.chatui_subscription_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SubscriptionListAdapter(IMAGE_LOAD_TAG);
        recyclerView.setAdapter(mAdapter);

        // Shown before the request starts so the list is not blank while waiting; whichever
        // callback fires next replaces it.
        mAdapter.showLoadingView();

        mCompositeSubscription.add(IM.getInstance()
                .fetchAccountList(new CallBackListener<AccountListBean>() {
                    @Override
                    public void onResponse(AccountListBean response) {
                        // Stays null when the response or its list is null; setItems passes such
                        // input to its emptiness check instead of copying it.
                        List<ISubscriptionListItem> items = null;
                        if (response != null
                                && response.subscribeList != null) {
                            // Sorted before conversion, because convertOrgList keeps the list's
                            // order with one row per account.
                            ContactsUtil.sortOfficialAccountByPinYin(response.subscribeList);

                            // One callback built from the current activity is shared by every row.
                            items = convertOrgList(
                                    response.subscribeList,
                                    new ContactsOperationCallbackImpl(getActivity()));
                        }

                        mAdapter.setItems(items);
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.e(TAG, "queryUserOrg error", e);
                        // Errors get the same empty placeholder as a response with no list.
                        mAdapter.showEmptyView();
                    }
                }));
    }

    private List<ISubscriptionListItem> convertOrgList(List<AccountDetailInfo> accountSubscribeList,
                                                       ContactsOperationCallback contactsOperationCallback) {
        // Presized to the account count; each account becomes one normal row in the same order,
        // and an empty input gives an empty list.
        List<ISubscriptionListItem> items = new ArrayList<>(accountSubscribeList.size());
        for (AccountDetailInfo userInfo : accountSubscribeList) {
            SubscriptionNormalListItem item = new SubscriptionNormalListItem(userInfo, contactsOperationCallback);
            items.add(item);
        }
        return items;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes only when something was added, and does so before the base class tears down
        // the view.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

}
