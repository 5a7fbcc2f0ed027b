/*
 * Account-search variant of the single-type search fragment: each performSearch runs the base
 * class first, then queries accounts through IM and turns the response into list items for the
 * base adapter. A null or empty result shows the base class's empty item, errors are ignored, and
 * cancelSearch stops the pending account query.
 */
package com.cydetec.sdk.chatui.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

import rx.Subscription;

public class SinglelSearchAccountFragment extends SinglelSearchFragment {
    private Subscription mSearchAccountSubscription;
    @Override
    public void performSearch(String key) {
        super.performSearch(key);
        // The query uses the trimmed key, while result parsing reads the keyword kept in
        // mSearchContext.
        if (key != null) key = key.trim();
        // The previous subscription was cancelled in super.performSearch, so an earlier response cannot overwrite
        // the list.
        mSearchAccountSubscription = IM.getInstance().searchAccount(key, new CallBackListener<List<AccountDetailInfo>>() {
            @Override
            public void onResponse(List<AccountDetailInfo> list) {
                parseSearchResult(list);
            }

            @Override
            public void onError(IMException exception) {

            }
        });
    }

    /**
     * Null and an empty parsed list both fall back to the empty item; otherwise the items replace
     * the list outright (clear = true), so the resetScrollTop flag has no effect.
     */
    private void parseSearchResult(List<AccountDetailInfo> list) {
        if (list == null) {
            showEmptyItem();
        } else {
            List<IContactSearchResultListItem> itemList =
                    TotalSearchHelper.parseAccountResult(getActivity(), mSearchContext.getSearchKeyword(), mCallback, list, false);
            if (itemList.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(itemList, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        // Only the account subscription is handled here, and it is nulled so a repeated cancel
        // does nothing.
        if (mSearchAccountSubscription != null) {
            mSearchAccountSubscription.unsubscribe();
            mSearchAccountSubscription = null;
        }
    }
}
