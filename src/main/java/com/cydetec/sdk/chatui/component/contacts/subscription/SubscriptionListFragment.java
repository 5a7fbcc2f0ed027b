/*
 * Shows the user's subscription accounts in a RecyclerView that starts on a loading row and then
 * switches to either the fetched accounts or an empty row. onViewCreated builds the list and
 * adapter, then asks IM for the account list through a CallBackListener. A successful response is
 * sorted, turned into SubscriptionNormalListItem rows by convertOrgList and handed to the adapter,
 * while an error is logged and switches to the empty view. The pending fetch is kept in
 * mCompositeSubscription so that onDestroyView can unsubscribe it.
 */
package com.cydetec.sdk.chatui.component.contacts.subscription;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.subscription.listitem.ISubscriptionListItem;
import com.cydetec.sdk.chatui.component.contacts.subscription.listitem.SubscriptionNormalListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListFragment extends ChatUiBaseFragment {
    /**
     * Every PatchProxy.proxy call in this class reads this field, and when a call reports
     * isSupported, its result is used in place of the method body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = SubscriptionListFragment.class.getSimpleName();
    /**
     * Reuses TAG and is passed to the adapter's constructor.
     */
    private static final Object IMAGE_LOAD_TAG = TAG;

    /**
     * Holds the subscription returned by fetchAccountList so that onDestroyView can cancel it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    private SubscriptionListAdapter mAdapter;

    public SubscriptionListFragment() {
    }

    public static SubscriptionListFragment newInstance() {
        // Unless PatchProxy supplies an instance, this returns a new fragment with no arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8534, new Class[0], SubscriptionListFragment.class);
        return (SubscriptionListFragment) (proxy.isSupported ?
                proxy.result : new SubscriptionListFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8535, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        return (View) (proxy.isSupported ?
                proxy.result : inflater.inflate(R.layout.chatui_fragment_subscription_list,
                container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8536, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView =
                (RecyclerView) ViewHelper.findView(view, R.id.chatui_subscription_list_recycler_view);
        // The list needs a layout manager before it can show any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SubscriptionListAdapter(IMAGE_LOAD_TAG);
        recyclerView.setAdapter(mAdapter);

        // Shows the loading row before the request starts, and it stays until onResponse calls
        // setItems or onError calls showEmptyView.
        mAdapter.showLoadingView();

        mCompositeSubscription.add(IM.getInstance().fetchAccountList(new CallBackListener<AccountListBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AccountListBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8539, new Class[]{AccountListBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                List<ISubscriptionListItem> orgList = null;
                // If the response or its subscribeList is null, orgList stays null and is passed
                // to setItems unchanged. An empty subscribeList instead gives an empty list.
                if (response != null && response.subscribeList != null) {
                    // The sort runs before conversion, so the rows follow the sorted order. For
                    // example, accounts A, B and C come out as three rows in the order
                    // ContactsUtil leaves them.
                    ContactsUtil.sortOfficialAccountByPinYin(response.subscribeList);
                    orgList = convertOrgList(response.subscribeList,
                            new ContactsOperationCallbackImpl(getActivity()));
                }
                mAdapter.setItems(orgList);
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8540, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "queryUserOrg error", e);
                // On failure, no rows are built and the list shows the empty row instead.
                mAdapter.showEmptyView();
            }
        }));
    }

    @Override
    public Context getPluginContext() {
        // This fragment always reports a null plugin context.
        return null;
    }

    private List<ISubscriptionListItem> convertOrgList(List<AccountDetailInfo> accounts
            , final ContactsOperationCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{accounts, callback}, this, changeQuickRedirect, false, 8537, new Class[]{List.class, ContactsOperationCallback.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The list is presized to the account count, and each account becomes exactly one row
        // holding the same callback. An empty input returns an empty list, never null.
        List<ISubscriptionListItem> items = new ArrayList<>(accounts.size());
        for (AccountDetailInfo info : accounts) {
            items.add(new SubscriptionNormalListItem(info, callback));
        }
        return items;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribing here ties the fetch to this view's lifetime, because the callbacks use
        // mAdapter, which belongs to the destroyed view.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
