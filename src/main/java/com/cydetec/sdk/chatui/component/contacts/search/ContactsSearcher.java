/*
 * Runs a contact search against two sources at once, a local search through ContactsManager and a
 * remote workmate search through IM, and reports each outcome to an optional Callback.
 * performSearch trims the keyword, records it in the one SearchContext passed to every callback,
 * cancels any running searches and starts new ones; an empty keyword is answered at once with
 * empty results. Each result is tagged FIRST or SECOND by whether the other search has already
 * finished, and checkIfSearchComplete fires onSearchComplete when the second search ends.
 * cancelSearch drops both subscriptions.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.component.contacts.bean.IMSearchBean;
import com.cydetec.sdk.chatui.util.EventCounter;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class ContactsSearcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May stay null; every report is then skipped while the searches still run.
     */
    private Callback mCallback;
    private final SearchContext mSearchContext = new SearchContext();
    /**
     * Held so cancelSearch can unsubscribe the local search; the next field holds the remote one.
     */
    private Subscription mSearchContactsSubscription;
    private Subscription mSearchWorkmateSubscription;

    public interface Callback {

        void onLocalSearchError(SearchContext searchContext, IMException exception, @ResultOrder int resultOrder);
        void onRemoteSearchError(SearchContext searchContext, IMException exception, @ResultOrder int resultOrder);

        void onLocalSearchResult(SearchContext searchContext, IMSearchBean imSearchBean, @ResultOrder int resultOrder);
        void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> userInfoList, @ResultOrder int resultOrder);

        void onSearchComplete(SearchContext searchContext, boolean localSearchSuccess);

    }

    public ContactsSearcher() {
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    /**
     * Each field is cleared after unsubscribing, so calling this twice, or with nothing running,
     * does nothing further.
     */
    public void cancelSearch() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8387, new Class[0], Void.TYPE).isSupported)
            return;
        if (null != mSearchContactsSubscription) {
            mSearchContactsSubscription.unsubscribe();
            mSearchContactsSubscription = null;
        }
        if (null != mSearchWorkmateSubscription) {
            mSearchWorkmateSubscription.unsubscribe();
            mSearchWorkmateSubscription = null;
        }
    }

    public void performSearch(Context context, String keyword) {
        if (PatchProxy.proxy(new Object[]{context, keyword}, this, changeQuickRedirect, false, 8388, new Class[]{Context.class, String.class}, Void.TYPE).isSupported)
            return;
        // A null keyword is left as it is and, like one made only of spaces, takes the empty path
        // below.
        if (null != keyword) {
            keyword = keyword.trim();
        }

        mSearchContext.setSearchKeyword(keyword);

        // For an empty keyword the callback gets a null local result as FIRST, an empty remote
        // list as SECOND and completion with success, all before this method returns.
        if (TextUtils.isEmpty(keyword)) {
            cancelSearch();
            if (null != mCallback) {
                mCallback.onLocalSearchResult(mSearchContext, null, ResultOrder.FIRST);
                mCallback.onRemoteSearchResult(mSearchContext, Collections.<ShortUserInfo>emptyList(), ResultOrder.SECOND);
                mCallback.onSearchComplete(mSearchContext, true);
            }
            return;
        }

        // Both earlier subscriptions are dropped before new ones are stored in the fields.
        cancelSearch();

        // counts finished searches; the second one to finish reports completion
        final EventCounter counter = new EventCounter();
        // outcome of the local search, reported on completion whichever search ends last
        final boolean[] localSuccess = {true};

        mSearchContactsSubscription = ContactsManager.getInstance().search(keyword, new CallBackListener<IMSearchBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(IMSearchBean imSearchBean) {
                if (PatchProxy.proxy(new Object[]{imSearchBean}, this, changeQuickRedirect, false, 8391, new Class[]{IMSearchBean.class}, Void.TYPE).isSupported)
                    return;
                if (null != mCallback) {
                    // The order is read before checkIfSearchComplete counts this search. Reversing
                    // the two calls would tag the first search to finish as SECOND.
                    mCallback.onLocalSearchResult(mSearchContext, imSearchBean, getResultOrder(counter));
                }
                // The flag passed on is always the local search's outcome, whichever search
                // finishes last.
                checkIfSearchComplete(counter, true);
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8392, new Class[]{IMException.class}, Void.TYPE).isSupported)
                    return;
                if (null != mCallback) {
                    mCallback.onLocalSearchError(mSearchContext, e, getResultOrder(counter));
                }
                // Stored so that a remote search finishing after this one reports the failure on
                // completion.
                localSuccess[0] = false;
                checkIfSearchComplete(counter, false);
            }
        });

        // Without a connection the remote search is never started. A toast is shown and a null
        // remote result is reported at once, and it counts as one finished search.
        final boolean networkConnected = NetworkUtil.isConnected(context);
        if (!networkConnected) {
            ToastUtil.toast(context, R.string.chatui_contacts_search_result_network_not_available);
            if (null != mCallback) {
                mCallback.onRemoteSearchResult(mSearchContext, null, getResultOrder(counter));
            }
            // If the local search has not finished yet, the flag is still true here, and the local
            // callback later completes the search with its own outcome.
            checkIfSearchComplete(counter, localSuccess[0]);
        } else {
            mSearchWorkmateSubscription = IM.getInstance().searchWorkmate(keyword, new CallBackListener<List<ShortUserInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(List<ShortUserInfo> shortUserInfos) {
                    if (PatchProxy.proxy(new Object[]{shortUserInfos}, this, changeQuickRedirect, false, 8393, new Class[]{List.class}, Void.TYPE).isSupported)
                        return;
                    if (null != mCallback) {
                        mCallback.onRemoteSearchResult(mSearchContext, shortUserInfos, getResultOrder(counter));
                    }
                    checkIfSearchComplete(counter, localSuccess[0]);
                }

                @Override
                public void onError(IMException e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8394, new Class[]{IMException.class}, Void.TYPE).isSupported)
                        return;
                    if (null != mCallback) {
                        mCallback.onRemoteSearchError(mSearchContext, e, getResultOrder(counter));
                    }
                    // A remote failure still counts as a finished search but leaves the success
                    // flag reported on completion unchanged.
                    checkIfSearchComplete(counter, localSuccess[0]);
                }
            });
        }
    }

    private void checkIfSearchComplete(EventCounter counter, boolean localSearchSuccess) {
        if (PatchProxy.proxy(new Object[]{counter, new Byte((byte)(localSearchSuccess ? 1 : 0))}, this, changeQuickRedirect, false, 8389, new Class[]{EventCounter.class, boolean.class}, Void.TYPE).isSupported)
            return;
        // addOne is called only while the count is 0, so the second search to finish fires
        // completion. Example: the remote search ends first, is tagged FIRST and the count becomes
        // 1; the local search then ends, is tagged SECOND, and onSearchComplete runs.
        if (0 == counter.getCount()) {
            counter.addOne();
        } else {
            if (null != mCallback) {
                mCallback.onSearchComplete(mSearchContext, localSearchSuccess);
            }
        }
    }

    private static int getResultOrder(EventCounter counter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{counter}, null, changeQuickRedirect, true, 8390, new Class[]{EventCounter.class}, Integer.TYPE);
        if (proxyResult.isSupported)
            return (Integer) proxyResult.result;
        // A count of 0 means no search has finished yet, so the caller's result is FIRST;
        // otherwise it is SECOND.
        return 0 == counter.getCount() ? ResultOrder.FIRST : ResultOrder.SECOND;
    }

    /**
     * A source-retention IntDef, so only lint checks the annotated int parameters against FIRST
     * and SECOND; at run time they are plain ints.
     */
    @IntDef({ResultOrder.FIRST, ResultOrder.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultOrder {
        int FIRST = 0;
        int SECOND = 1;
    }
}
