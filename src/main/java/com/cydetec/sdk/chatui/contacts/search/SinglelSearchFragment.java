/*
 * Hosts one kind of search result list. The view holds a RecyclerView whose adapter shares a
 * SearchContext with this fragment, and subclasses supply the search itself. Each keyword goes to
 * performSearch, which logs it, records it in the context and calls cancelSearch before the
 * subclass starts its own request. Results reach the list through the adapter, and a failure or an
 * empty result is shown as a single empty row. onDestroyView also calls cancelSearch, so a
 * subclass's request does not outlive the view.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordForSingleConvItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.TwoLineListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class SinglelSearchFragment extends ChatUiBaseFragment {
    protected static final String TAG = "SinglelSearchFragment";

    protected ContactSearchResultAdapter mAdapter;

    /**
     * Handed to the adapter, so the keyword set in performSearch is seen both by the adapter and
     * by the subclasses when they build items.
     */
    protected SearchContext mSearchContext = new SearchContext();

    /**
     * Built in onViewCreated; subclasses pass it to TotalSearchHelper when they turn results into
     * items.
     */
    protected ContactsOperationCallback mCallback;


    @Override
    public Context getPluginContext() {
        // getActivity returns null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_search_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();

        mCallback = new ContactsOperationCallbackImpl(getActivity());

        RecyclerView mResultRecyclerView = (RecyclerView) findView(view, R.id.chatui_total_search_result_list);

        SearchResultListDividerDecoration decoration = new SearchResultListDividerDecoration(activity);
        decoration.setDrawable(R.drawable.chatui_contacts_list_child_divider);
        mResultRecyclerView.addItemDecoration(decoration);

        mAdapter = new ContactSearchResultAdapter(mSearchContext, new ViewHolderCreator());
        mResultRecyclerView.setAdapter(mAdapter);
        mResultRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Starts the list with the empty row, so a fresh screen shows the empty state before any
        // search.
        showEmptyItem();
    }

    @Override
    public void onDestroyView() {
        // Stops any running request before the view and its adapter go away.
        cancelSearch();
        super.onDestroyView();
    }

    /**
     * 搜索内容
     *
     * @param keyword 搜索关键字
     */
    public void performSearch(String keyword) {
        Logg.d(TAG, "Search keyword: " + keyword);
        mSearchContext.setSearchKeyword(keyword);
        // A new search first cancels the one still running, so its late answer can't replace this one's.
        cancelSearch();
    }

    /**
     * Replaces the whole list with one EmptyResultListItem. mAdapter is set only in onViewCreated,
     * so this must not be called before the view exists.
     */
    public void showEmptyItem() {
        List<IContactSearchResultListItem> emptyItemList = new ArrayList<>(1);
        emptyItemList.add(new EmptyResultListItem());
        mAdapter.updateItemList(emptyItemList, true, true);
    }

    /**
     * Each subclass unsubscribes its own pending request and clears its field. It must cope with
     * being called when nothing is running, since both performSearch and onDestroyView call it.
     */
    public abstract void cancelSearch();

    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Maps the adapter's viewType numbers to item holders. 0 to 5 are the result item
            // kinds and 6 is the empty row, which uses the single-search empty layout. Any other
            // number is logged and raises AssertionError.
            switch (viewType) {
                case 0: {
                    return OneLineListItem.onCreateViewHolder(parent);
                }
                case 1: {
                    return TwoLineListItem.onCreateViewHolder(parent);
                }
                case 2: {
                    return OfficialAccountOneLineListItem.onCreateViewHolder(parent);
                }
                case 3: {
                    return LabelListItem.onCreateViewHolder(parent);
                }
                case 4: {
                    return MsgRecordTotalTwoLineItem.onCreateViewHolder(parent);
                }
                case 5: {
                    return MsgRecordForSingleConvItem.onCreateViewHolder(parent);
                }
                case 6: {
                    return EmptyResultListItem.onCreateViewHolder(parent, R.layout.chatui_single_search_result_list_empty);
                }
                default: {
                    Logg.e(TAG, "unknown viewType = %d", viewType);
                    throw new AssertionError("unknown viewType = " + viewType);
                }
            }
        }
    }

}
