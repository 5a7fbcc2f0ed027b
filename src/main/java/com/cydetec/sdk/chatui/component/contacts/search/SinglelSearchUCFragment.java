/*
 * Runs the colleague search for a single-category search screen and shows its results through the
 * adapter inherited from SinglelSearchFragment. performSearch lets the superclass handle the raw
 * keyword, then sends the trimmed keyword to IM's searchWorkmate. Each response goes to
 * parseSearchResult, which fills the list or shows the empty item. The request's Subscription is
 * held in a field so cancelSearch can unsubscribe it.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;

public class SinglelSearchUCFragment extends SinglelSearchFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Subscription mSearchUCSubscription;

    @Override
    public void performSearch(String keyword) {
        // When a Robust patch handles the call, the method returns here without running its body;
        // every method in these files starts with the same check.
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 8451, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.performSearch(keyword);
        // The superclass has already received the untrimmed keyword; only the remote search gets
        // the trimmed one, so "  ann " is sent as "ann". A null keyword is passed through as null.
        if (keyword != null) {
            keyword = keyword.trim();
        }

        // The subscription is kept so cancelSearch can drop an outstanding request; starting a new
        // search cancels the earlier one first.
        mSearchUCSubscription = IM.getInstance().searchWorkmate(keyword, new CallBackListener<List<ShortUserInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(List<ShortUserInfo> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 8454, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                parseSearchResult(response);
            }

            @Override
            public void onError(IMException e) {

            }
        });
    }

    private void parseSearchResult(List<ShortUserInfo> infoList) {
        if (PatchProxy.proxy(new Object[]{infoList}, this, changeQuickRedirect, false, 8452, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response shows the empty item instead of failing in the conversion.
        if (infoList == null) {
            showEmptyItem();
            return;
        }
        // The keyword comes from the inherited search context, not from the response, so the items
        // are built against the context's current keyword.
        List<IContactSearchResultListItem> list = TotalSearchHelper.convertColleagueList(getActivity(),
                mSearchContext.getSearchKeyword(), infoList, mCallback, false, false);
        // A non-null response can still convert to no items, and that case also shows the empty
        // item rather than pushing an empty list.
        if (list.isEmpty()) {
            showEmptyItem();
        } else {
            mAdapter.updateItemList(list, true, true);
        }
    }

    @Override
    public void cancelSearch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mSearchUCSubscription != null) {
            mSearchUCSubscription.unsubscribe();
            // Clearing the field makes a second cancelSearch call do nothing.
            mSearchUCSubscription = null;
        }
    }
}
