/*
 * Searches colleagues by keyword and lists them. performSearch lets the base class store the
 * keyword and cancel the previous request, then keeps the new subscription so cancelSearch and
 * onDestroyView can stop it. TotalSearchHelper converts the user list into items. A null list or
 * no items give the empty row, and a failed request changes nothing.
 */
package com.cydetec.sdk.chatui.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

import rx.Subscription;

public class SinglelSearchUCFragment extends SinglelSearchFragment {

    private Subscription mSearchUCSubscription;

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        if (null != keyword) {
            keyword = keyword.trim(); //去除首尾的空格
        }

        mSearchUCSubscription = IM.getInstance().searchWorkmate(keyword, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> bean) {
                parseSearchResult(bean);
            }

            @Override
            public void onError(IMException e) {
                //暂无处理动作
            }
        });
    }

    private void parseSearchResult(List<ShortUserInfo> beanList) {
        if (null == beanList) {
            showEmptyItem();
        } else {
            // Here the user list comes before the callback in the argument order, unlike the other
            // helper calls in these fragments.
            List<IContactSearchResultListItem> itemList = TotalSearchHelper.convertColleagueList(getActivity(),
                    mSearchContext.getSearchKeyword(), beanList, mCallback, false);
            if (itemList.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(itemList, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchUCSubscription != null) {
            mSearchUCSubscription.unsubscribe();
            mSearchUCSubscription = null;
        }
    }

}
