/*
 * Searches group conversations for a keyword and shows them in the shared result list.
 * performSearch relies on the base class to store the keyword and cancel the previous request,
 * then keeps the new subscription so cancelSearch can stop it. A null list or a list that converts
 * to no items shows the empty row, and a failed request leaves the list as it was.
 */
package com.cydetec.sdk.chatui.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

public class SinglelSearchGroupFragment extends SinglelSearchFragment {
    private Subscription mSearchGroupSubscription;

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        if (null != keyword) {
            keyword = keyword.trim(); //去除首尾的空格
        }
        // The previous subscription was cancelled in super.performSearch, so an earlier response cannot replace
        // newer results.
        mSearchGroupSubscription = IM.getInstance().searchGroupConv(keyword, new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> bean) {
                parseSearchResult(bean);
            }

            @Override
            public void onError(IMException e) {
                //暂无处理动作
            }
        });
    }

    private void parseSearchResult(List<ConvBean> convList) {
        if (null == convList) {
            showEmptyItem();
        } else {
            // The keyword read here is the one super.performSearch stored before trimming, not the
            // trimmed one sent with the request.
            List<IContactSearchResultListItem> itemList = TotalSearchHelper.parseGroupResult(getActivity(), mSearchContext.getSearchKeyword(), mCallback, convList,false);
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
            // Clearing the field makes a later cancel with no new search a no-op.
            mSearchGroupSubscription = null;
        }
    }

}
