/*
 * Searches contacts for a keyword and shows the result in the shared list. performSearch lets the
 * base class store the keyword and cancel the old request, then starts a contact search and keeps
 * its subscription so cancelSearch can stop it. TotalSearchHelper turns the response into list
 * items, and a failed request or an empty result shows the empty row.
 */
package com.cydetec.sdk.chatui.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

public class SinglelSearchContactsFragment extends SinglelSearchFragment {
    private Subscription mSearchContactsSubscription;

    @Override
    public void performSearch(String keyword) {
        super.performSearch(keyword);
        if (null != keyword) {
            keyword = keyword.trim(); //去除首尾的空格
        }
        mSearchContactsSubscription = IM.getInstance().searchContacts(keyword, new CallBackListener<ContactsSearchBean>() {
            @Override
            public void onResponse(ContactsSearchBean bean) {
                if (bean != null) {
                    parseSearchResult(bean);
                }
            }

            @Override
            public void onError(IMException e) {
                // Unlike the other single-search fragments, a failed request here clears the list
                // to the empty row.
                showEmptyItem();
            }
        });
    }

    private void parseSearchResult(ContactsSearchBean bean) {
        if (null == bean) {
            showEmptyItem();
        } else {
            List<IContactSearchResultListItem> itemList = TotalSearchHelper.parseContactResult(getActivity(),
                    mSearchContext.getSearchKeyword(), mCallback, bean.commonConvList, bean.followTagList, false);
            if (itemList.isEmpty()) {
                showEmptyItem();
            } else {
                mAdapter.updateItemList(itemList, true, true);
            }
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchContactsSubscription != null) {
            mSearchContactsSubscription.unsubscribe();
            // Clearing the field makes a repeated cancel a no-op.
            mSearchContactsSubscription = null;
        }
    }

}
