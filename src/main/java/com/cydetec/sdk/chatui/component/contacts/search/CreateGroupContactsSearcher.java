/*
 * Runs two searches for one keyword and reports both through a single Callback: a local contacts
 * search through ContactsManager and a remote workmate search through IM. Each search reports its
 * result or error tagged FIRST or SECOND, depending on which one finished first, and the two share
 * an EventCounter for this. checkIfSearchComplete fires onSearchComplete once the second search
 * has reported. Calling performSearch again, or calling cancelSearch, unsubscribes any search
 * still pending. The keyword of the latest call is kept in the SearchContext that accompanies
 * every callback.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsSearchBean;
import com.cydetec.sdk.chatui.util.EventCounter;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class CreateGroupContactsSearcher {
    /**
     * One instance is passed to every callback. performSearch overwrites its keyword, so receivers
     * read the latest keyword rather than a snapshot taken for each search.
     */
    private final SearchContext mSearchContext = new SearchContext();
    /**
     * Handles for the pending local and remote searches, kept so cancelSearch can unsubscribe
     * them; each is null when nothing is pending.
     */
    private Subscription mSearchContactsSubscription;
    private Subscription mSearchWorkmateSubscription;

    /**
     * Optional receiver. Every notification is skipped while it is null, but the completion
     * counting still runs.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    /**
     * Unsubscribes both pending searches and clears the handles, so calling it again does nothing.
     * It runs before each new search, so an older keyword's subscriptions stop delivering results.
     */
    public void cancelSearch() {

        if (mSearchContactsSubscription != null) {
            mSearchContactsSubscription.unsubscribe();
            mSearchContactsSubscription = null;
        }

        if (mSearchWorkmateSubscription != null) {
            mSearchWorkmateSubscription.unsubscribe();
            mSearchWorkmateSubscription = null;
        }
    }

    /**
     * Trims the keyword, stores it in the search context and starts both searches. A null or empty
     * keyword instead cancels everything and reports at once.
     */
    public void performSearch(final Context context, String trimmedKeyword) {
        if (trimmedKeyword != null) {
            trimmedKeyword = trimmedKeyword.trim();
        }
        mSearchContext.setSearchKeyword(trimmedKeyword);
        // For a blank keyword, for example "   " trimmed to "", no search runs. The callbacks get
        // a null local result tagged FIRST, then an empty remote list tagged SECOND, then
        // completion with true.
        if (TextUtils.isEmpty(trimmedKeyword)) {
            cancelSearch();
            if (mCallback != null) {
                mCallback.onLocalSearchResult(mSearchContext, null, ResultOrder.FIRST);
                mCallback.onRemoteSearchResult(mSearchContext, Collections.<ShortUserInfo>emptyList(), ResultOrder.SECOND);
                mCallback.onSearchComplete(mSearchContext, true);
            }
            return;
        }

        // search contacts
        cancelSearch();

        // Counter shared by both searches: it is 0 until the first one finishes and 1 after.
        // getResultOrder must therefore be read before checkIfSearchComplete increments it.
        final EventCounter counter = new EventCounter();
        mSearchContactsSubscription = ContactsManager.getInstance().searchContacts(trimmedKeyword, new CallBackListener<ContactsSearchBean>() {
            @Override
            public void onResponse(ContactsSearchBean result) {

                if (mCallback != null) {
                    mCallback.onLocalSearchResult(mSearchContext, result, getResultOrder(counter));
                }

                checkIfSearchComplete(counter, true);
            }

            @Override
            public void onError(IMException e) {

                if (mCallback != null) {
                    mCallback.onLocalSearchError(mSearchContext, e, getResultOrder(counter));
                }

                checkIfSearchComplete(counter, false);
            }
        });

        // When offline, only the remote search is skipped. A toast is shown and a null remote
        // result is reported as if that search had finished, so the pending local search still
        // completes the pair. If the local search has not answered yet, this null result is tagged
        // FIRST.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_contacts_search_result_network_not_available);

            if (mCallback != null) {
                mCallback.onRemoteSearchResult(mSearchContext, null, getResultOrder(counter));
            }
            checkIfSearchComplete(counter, true);
            return;
        }

        // search workmates
        mSearchWorkmateSubscription = IM.getInstance().searchWorkmate(trimmedKeyword, new CallBackListener<List<ShortUserInfo>>() {

            @Override
            public void onResponse(List<ShortUserInfo> workmates) {
                if (mCallback != null) {
                    mCallback.onRemoteSearchResult(mSearchContext, workmates, getResultOrder(counter));
                }
                checkIfSearchComplete(counter, true);
            }

            @Override
            public void onError(IMException e) {

                if (mCallback != null) {
                    mCallback.onRemoteSearchError(mSearchContext, e, getResultOrder(counter));
                }

                checkIfSearchComplete(counter, false);
            }
        });
    }

    /**
     * Called once per finished search: the first call only increments the counter, and the second
     * fires onSearchComplete. The flag reflects only the search that finished second, so a local
     * error followed by a remote success reports true.
     */
    private void checkIfSearchComplete(EventCounter counter, boolean hasSearchCompleted) {
        if (counter.getCount() == 0) {
            counter.addOne();
        } else {
            if (mCallback != null) {
                mCallback.onSearchComplete(mSearchContext, hasSearchCompleted);
            }
        }
    }

    /**
     * Source-only int constants that mark whether a callback's data came from the first or the
     * second search to finish.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultOrder {
        int FIRST = 0;
        int SECOND = 1;
    }

    /**
     * Maps the counter to an order: a count of 0 gives FIRST, and any other count gives SECOND.
     */
    @ResultOrder
    private static int getResultOrder(EventCounter counter) {
        return counter.getCount() == 0 ? ResultOrder.FIRST : ResultOrder.SECOND;
    }

    /**
     * For each performSearch call, receives one local and one remote notification (a result or an
     * error), each tagged with its order, followed by onSearchComplete. The remote list is null
     * when the device is offline.
     */
    public interface Callback {
        void onLocalSearchResult(SearchContext context, ContactsSearchBean result, @ResultOrder int resultOrder);

        void onLocalSearchError(SearchContext context, IMException e, @ResultOrder int resultOrder);

        void onRemoteSearchResult(SearchContext context, List<ShortUserInfo> result, @ResultOrder int resultOrder);

        void onRemoteSearchError(SearchContext context, IMException e, @ResultOrder int resultOrder);

        void onSearchComplete(SearchContext context, boolean hasSearchCompleted);

    }
}
