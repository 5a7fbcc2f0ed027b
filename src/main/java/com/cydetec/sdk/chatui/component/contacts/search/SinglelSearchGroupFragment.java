/*
 * Group-search tab. It trims the keyword, calls the IM singleton's searchGroupConv, and converts
 * the returned ConvBean list into rows through TotalSearchHelper.parseGroupResult. When the list
 * is null or produces no rows, the single empty row is shown. The subscription is kept so that
 * cancelSearch can unsubscribe when a newer search starts or the view goes away.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

/**
 * Desc: 搜索群tab列表
 */
public class SinglelSearchGroupFragment extends SinglelSearchFragment {

    private Subscription mSearchGroupSubscription;

    public SinglelSearchGroupFragment() {
    }

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        // The base call has already cancelled the prior request, so assigning here replaces a
        // subscription that is already unsubscribed.
        mSearchGroupSubscription = IM.getInstance().searchGroupConv(keyword != null ? keyword.trim() : keyword, new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(final List<ConvBean> convList) {
                parseSearchResult(convList);
            }

            @Override
            public void onError(IMException e) {

            }
        });
    }

    private void parseSearchResult(List<ConvBean> convList) {
        if (convList == null) {
            showEmptyItem();
        } else {
            // 组装list数据
            List<IContactSearchResultListItem> itemList = TotalSearchHelper.parseGroupResult(getActivity(), mSearchContext.getSearchKeyword(), mCallback, convList, false, false);
            // An empty group list, or one that parses to no rows, falls back to the placeholder.
            if (itemList.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(itemList, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchGroupSubscription != null) {
            mSearchGroupSubscription.unsubscribe();
            // Clearing the field makes a repeated cancel do nothing.
            mSearchGroupSubscription = null;
        }
    }
}
