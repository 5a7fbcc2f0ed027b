/*
 * Account-search tab. It trims the keyword and asks the IM singleton to search accounts. The
 * returned AccountDetailInfo list is turned into result rows by
 * TotalSearchHelper.parseAccountResult, with the single empty row shown when the list is null or
 * yields no rows. The request's subscription is kept so that cancelSearch can drop it; the base
 * performSearch calls cancelSearch before each new query, and onDestroyView calls it too.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

import rx.Subscription;

/**
 * Desc: 搜索账号tab列表
 *
 */
public class SinglelSearchAccountFragment extends SinglelSearchFragment {

    private Subscription mSearchAccountSubscription;

    public SinglelSearchAccountFragment() {
    }

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        // The base call has already stored the untrimmed keyword and cancelled the earlier
        // request, so this field only ever holds the newest query. A null keyword is passed on as
        // null.
        mSearchAccountSubscription = IM.getInstance().searchAccount(keyword != null ? keyword.trim() : keyword, new CallBackListener<List<AccountDetailInfo>>() {
            @Override
            public void onResponse(final List<AccountDetailInfo> list) {
                parseSearchResult(list);
            }

            @Override
            public void onError(IMException e) {

            }
        });
    }

    private void parseSearchResult(List<AccountDetailInfo> accountList) {
        if (accountList == null) {
            showEmptyItem();
        } else {
            // 组装list数据
            List<IContactSearchResultListItem> itemList = TotalSearchHelper.parseAccountResult(getActivity(), mSearchContext.getSearchKeyword(), mCallback, accountList, false, false);
            // A non-null but unmatched result, for example an empty account list, still ends in
            // the placeholder row rather than an empty list.
            if (itemList.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(itemList, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchAccountSubscription != null) {
            mSearchAccountSubscription.unsubscribe();
            // Clearing the field makes a repeated cancel do nothing.
            mSearchAccountSubscription = null;
        }
    }
}
