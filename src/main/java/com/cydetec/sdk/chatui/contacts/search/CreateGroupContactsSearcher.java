/*
 * Searches for a keyword in two parts: local contacts through IM.searchContacts and, when online,
 * remote workmates through IM.searchWorkmate, reporting each outcome to a Callback. A per-search
 * EventCounter shared by both listeners labels the first report FIRST and the second SECOND, and
 * the second report also produces onSearchComplete. performSearch cancels outstanding
 * subscriptions before starting, and one SearchContext instance holding the trimmed keyword is
 * passed with every report. Reports are dropped while no callback is set.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.EventCounter;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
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
     * Order tag values for reports; with SOURCE retention they are only checked by lint at compile
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ResultOrder.FIRST, ResultOrder.SECOND})
    public @interface ResultOrder {
        int FIRST = 0;
        int SECOND = 1;
    }

    /**
     * For a non-empty key, one local and one remote report arrive in whichever order they finish,
     * then a single onSearchComplete.
     */
    public interface Callback {
        /**
         * searchbean is null on the empty-key path, so implementations must accept null.
         */
        void onLocalSearchResult(SearchContext searchContext, ContactsSearchBean searchbean, @ResultOrder int order);

        void onLocalSearchError(SearchContext searchContext, IMException exception, @ResultOrder int order);

        /**
         * shortUserInfoList is null when offline but an empty list for a blank key, so receivers
         * can tell the two cases apart.
         */
        void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> shortUserInfoList,
                                  @ResultOrder int order);

        void onRemoteSearchError(SearchContext searchContext, IMException exception, @ResultOrder int order);

        void onSearchComplete(SearchContext searchContext, boolean appearNormal);
    }

    /**
     * Shared across searches and handed to every callback, so a receiver holding it sees the
     * keyword change when the next search starts.
     */
    private final SearchContext mSearchContext = new SearchContext();
    private Callback mCallback;
    private Subscription mSearchContactsSubscription;
    private Subscription mSearchWorkmateSubscription;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    /**
     * Stops both pending subscriptions and nulls the fields, so repeated calls do nothing and the
     * next search starts with no subscriptions held.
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
     * Blank or null keys short-circuit with empty FIRST/SECOND results and a normal completion,
     * after cancelling any earlier subscriptions.
     */
    public void performSearch(Context context, String key) {
        if (key != null) key = key.trim();
        // Stored before the empty check, so even a cleared search updates the context keyword.
        mSearchContext.setSearchKeyword(key);
        if (TextUtils.isEmpty(key)) {
            cancelSearch();
            if (mCallback != null) {
                mCallback.onLocalSearchResult(mSearchContext, null, ResultOrder.FIRST);
                mCallback.onRemoteSearchResult(mSearchContext, Collections.<ShortUserInfo>emptyList(),
                        ResultOrder.SECOND);
                mCallback.onSearchComplete(mSearchContext, true);
            }
            return;
        }
        // Earlier subscriptions are stopped before new ones are assigned; otherwise the old
        // references would be overwritten while those searches kept running.
        cancelSearch();
        // One counter per search, shared by both listeners and the offline path; it moves from 0
        // to 1 at most once.
        final EventCounter counter = new EventCounter();

        //本地联系人
        mSearchContactsSubscription = IM.getInstance().searchContacts(key, new CallBackListener<ContactsSearchBean>() {
            @Override
            public void onResponse(ContactsSearchBean searchBean) {
                if (mCallback != null) {
                    mCallback.onLocalSearchResult(mSearchContext, searchBean, getResultOrder(counter));
                }
                checkIfSearchComplete(counter, true);
            }

            @Override
            public void onError(IMException exception) {
                if (mCallback != null) {
                    mCallback.onLocalSearchError(mSearchContext, exception, getResultOrder(counter));
                }
                checkIfSearchComplete(counter, false);
            }
        });

        // Without a connection the remote part finishes immediately with a null list and a normal
        // status, so completion still fires once the local search reports.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_contacts_search_result_network_not_available);
            if (mCallback != null) {
                mCallback.onRemoteSearchResult(mSearchContext, null, getResultOrder(counter));
            }
            checkIfSearchComplete(counter, true);
            // Returns without assigning mSearchWorkmateSubscription, which cancelSearch has
            // already left null.
            return;
        }

        //联网同事
        mSearchWorkmateSubscription = IM.getInstance().searchWorkmate(key, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> shortUserInfoList) {
                if (mCallback != null) {
                    mCallback.onRemoteSearchResult(mSearchContext, shortUserInfoList, getResultOrder(counter));
                }
                checkIfSearchComplete(counter, true);
            }

            @Override
            public void onError(IMException exception) {
                if (mCallback != null) {
                    mCallback.onRemoteSearchError(mSearchContext, exception, getResultOrder(counter));
                }
                checkIfSearchComplete(counter, false);
            }
        });
    }


    /**
     * Each part calls this once. Example: local responds first, so count 0 becomes 1 and nothing
     * is reported; remote then fails with count 1, so onSearchComplete fires with false. The first
     * part's appearNormal value is discarded.
     */
    private void checkIfSearchComplete(EventCounter counter, boolean appearNormal) {
        if (counter.getCount() == 0) {
            counter.addOne();
        } else if (mCallback != null) {
            mCallback.onSearchComplete(mSearchContext, appearNormal);
        }
    }

    /**
     * Must be evaluated before checkIfSearchComplete in the same listener, since the increment
     * there turns FIRST into SECOND.
     */
    private static int getResultOrder(EventCounter eventCounter) {
        return eventCounter.getCount() == 0 ? ResultOrder.FIRST : ResultOrder.SECOND;
    }
}
