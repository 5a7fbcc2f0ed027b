/*
 * Searches message records across conversations and lists the matches. performSearch relies on the
 * base class to store the keyword and cancel the old request, then keeps the new subscription for
 * cancelSearch. TotalSearchHelper turns the list of per-conversation results into items. A null
 * list or no items show the empty row, while a failed request leaves the list as it is.
 */
package com.cydetec.sdk.chatui.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

public class SinglelSearchMsgRecordFragment extends SinglelSearchFragment {
    private Subscription mSearchGroupSubscription;

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        if (null != keyword) {
            keyword = keyword.trim(); //去除首尾的空格
        }

        // When the caller passed null, the keyword is still null here; only the trim is skipped.
        mSearchGroupSubscription = IM.getInstance().searchMsgRecord(keyword, new CallBackListener<List<MsgRecordSearchBean>>() {
            @Override
            public void onResponse(List<MsgRecordSearchBean> bean) {
                parseSearchResult(bean);
            }

            @Override
            public void onError(IMException e) {
                //暂无处理动作
            }
        });
    }

    private void parseSearchResult(List<MsgRecordSearchBean> beanList) {
        if (null == beanList) {
            showEmptyItem();
        } else {
            List<IContactSearchResultListItem> itemList = TotalSearchHelper.parseMsgRecordResult(getActivity(),
                    mSearchContext.getSearchKeyword(), mCallback, beanList, false);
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
            // Clearing the field makes a repeated cancel a no-op.
            mSearchGroupSubscription = null;
        }
    }

}
