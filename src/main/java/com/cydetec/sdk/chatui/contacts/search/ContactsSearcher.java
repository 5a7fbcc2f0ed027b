/*
 * Runs a two-part search for one keyword: a local search through IM and, when the device is
 * online, a remote workmate search, reporting each outcome to a single Callback. An EventCounter
 * shared by both listeners tags whichever part reports first with ResultOrder.FIRST and the other
 * with SECOND, and the second part to report triggers onSearchComplete. Each new performSearch
 * cancels the previous subscriptions before starting, and the same SearchContext instance carries
 * the current keyword to every callback. setCallback should be called before performSearch, since
 * every report is skipped while the callback is null.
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
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class ContactsSearcher {
    /**
     * Marks whether a report is the first or second of the two search parts to arrive; with SOURCE
     * retention the annotation only guides compile-time lint checks on callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ResultOrder.FIRST, ResultOrder.SECOND})
    public @interface ResultOrder {
        int FIRST = 0;
        int SECOND = 1;
    }

    /**
     * For a non-empty key, one local report and one remote report arrive in whichever order they
     * finish, each tagged with its order, followed by a single onSearchComplete.
     */
    public interface Callback {
        void onLocalSearchResult(SearchContext searchContext, IMSearchBean searchBean, @ResultOrder int order);

        void onLocalSearchError(SearchContext searchContext, IMException exception, @ResultOrder int order);

        void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> shortUserInfoList,
                                  @ResultOrder int order);

        void onRemoteSearchError(SearchContext searchContext, IMException exception, @ResultOrder int order);

        /**
         * appearNormal reflects only the second part to finish: true when it succeeded or was
         * skipped offline, false when it failed, whatever happened to the first part.
         */
        void onSearchComplete(SearchContext searchContext, boolean appearNormal);
    }

    /**
     * One context object reused across searches; callbacks receive this same instance, whose
     * keyword is overwritten on every performSearch.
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
     * Unsubscribes both pending searches and clears the fields, so a second call does nothing.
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
     * A null or blank key is trimmed and reported straight away as an empty local result (FIRST),
     * an empty remote list (SECOND) and a normal completion, without querying anything. Pending
     * searches are cancelled on that path too.
     */
    public void performSearch(Context context, String key) {
        // The trimmed key is stored even when it ends up empty, so the context reflects a cleared
        // search.
        if (key != null) key = key.trim();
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
        // Cancelling before starting keeps late results for an earlier keyword from reaching the
        // callback alongside the shared context that now holds the new keyword.
        cancelSearch();
        // A fresh counter per search, captured by both listeners: it is 0 until the first part
        // reports and 1 afterwards, which drives both the FIRST/SECOND tag and the completion
        // check.
        final EventCounter counter = new EventCounter();

        /*
         * 本地联系人、会话、消息搜索
         */
        mSearchContactsSubscription = IM.getInstance().search(key, new CallBackListener<IMSearchBean>() {
            @Override
            public void onResponse(IMSearchBean searchBean) {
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

        /*
         * 联网同事搜索
         */
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_contacts_search_result_network_not_available);
            if (mCallback != null) {
                mCallback.onRemoteSearchResult(mSearchContext, null, getResultOrder(counter));
            }
            checkIfSearchComplete(counter, true);
            // Returning here leaves mSearchWorkmateSubscription null, so cancelSearch only has the
            // local search to stop.
            return;
        }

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
     * Each part calls this once after its report. Trace: the first caller sees count 0 and only
     * raises it to 1; the second sees 1 and fires onSearchComplete with its own appearNormal. The
     * increment happens even with no callback set, so the order tags stay correct if a callback is
     * attached mid-search.
     */
    private void checkIfSearchComplete(EventCounter counter, boolean appearNormal) {
        if (counter.getCount() == 0) {
            counter.addOne();
        } else if (mCallback != null) {
            mCallback.onSearchComplete(mSearchContext, appearNormal);
        }
    }

    /**
     * Read before checkIfSearchComplete increments the counter, so the first finisher is tagged
     * FIRST (count 0) and the second SECOND (count 1).
     */
    private static int getResultOrder(EventCounter eventCounter) {
        return eventCounter.getCount() == 0 ? ResultOrder.FIRST : ResultOrder.SECOND;
    }
}
