/*
 * Tab that searches message records across all conversations. It trims the keyword and calls the
 * IM singleton's searchMsgRecord, which returns a list of MsgRecordSearchBean.
 * TotalSearchHelper.parseMsgRecordResult turns that list into rows, and the placeholder row is
 * used when the list is null or parses to nothing. The subscription is stored so that cancelSearch
 * can unsubscribe when a newer search starts or the view is destroyed.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

/**
 * Desc: 搜索全部聊天内容tab列表
 *
 */
public class SinglelSearchMsgRecordFragment extends SinglelSearchFragment {

    private Subscription mSearchGroupSubscription;

    public SinglelSearchMsgRecordFragment() {
    }

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        // Runs after the base call has stored the keyword and cancelled the previous subscription,
        // so at most one query per tab is tracked.
        mSearchGroupSubscription = IM.getInstance().searchMsgRecord(keyword != null ? keyword.trim() : keyword, new CallBackListener<List<MsgRecordSearchBean>>() {
            @Override
            public void onResponse(final List<MsgRecordSearchBean> msgRecordSearchBeanList) {
                parseSearchResult(msgRecordSearchBeanList);
            }

            @Override
            public void onError(IMException e) {

            }
        });
    }

    private void parseSearchResult(List<MsgRecordSearchBean> msgRecordSearchBeanList) {
        if (msgRecordSearchBeanList == null) {
            showEmptyItem();
        } else {
            // 组装list数据
            List<IContactSearchResultListItem> itemList = TotalSearchHelper.parseMsgRecordResult(getActivity(), mSearchContext.getSearchKeyword(), mCallback, msgRecordSearchBeanList, false, false);
            // An empty bean list, or one that parses to no rows, shows the placeholder.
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
