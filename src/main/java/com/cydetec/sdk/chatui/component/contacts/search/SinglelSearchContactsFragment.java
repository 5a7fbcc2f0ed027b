/*
 * Contacts-search tab. It trims the keyword and queries ContactsManager.searchContacts. The
 * returned bean carries two lists, commonConvList and followTagList, which
 * TotalSearchHelper.parseContactResult merges into one row list. Unlike the account and group
 * tabs, a failed query here replaces the rows with the empty placeholder, while a null response is
 * ignored in the callback. The subscription is stored so that cancelSearch can unsubscribe when a
 * newer search starts or the view is destroyed.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsSearchBean;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.List;

import rx.Subscription;

/**
 * Desc: 搜索联系人tab列表
 */
public class SinglelSearchContactsFragment extends SinglelSearchFragment {

    private Subscription mSearchContactsSubscription;

    public SinglelSearchContactsFragment() {
    }

    @Override
    public void performSearch(final String keyword) {
        super.performSearch(keyword);
        mSearchContactsSubscription = ContactsManager.getInstance().searchContacts(keyword != null ? keyword.trim() : keyword, new CallBackListener<ContactsSearchBean>() {
            @Override
            public void onResponse(ContactsSearchBean contactsSearchBean) {
                // A null bean is dropped here, so the list keeps whatever it showed before, and
                // parseSearchResult's own null branch is not reached from this callback.
                if (contactsSearchBean != null) {
                    parseSearchResult(contactsSearchBean);
                }
            }

            @Override
            public void onError(IMException e) {
                // Any IMException replaces the previous rows with the single empty row.
                showEmptyItem();
            }
        });
    }

    private void parseSearchResult(ContactsSearchBean contactsSearchBean) {
        if (contactsSearchBean == null) {
            showEmptyItem();
        } else {
            // 组装list数据
            List<IContactSearchResultListItem> itemList =
                    TotalSearchHelper.parseContactResult(getActivity(), mSearchContext.getSearchKeyword(), mCallback, contactsSearchBean.commonConvList, contactsSearchBean.followTagList, false, false);
            // An empty merged list, for example when both source lists are empty, shows the
            // placeholder instead.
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
            mSearchContactsSubscription = null;
        }
    }
}
