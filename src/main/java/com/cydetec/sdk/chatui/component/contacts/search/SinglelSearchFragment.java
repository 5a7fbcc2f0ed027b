/*
 * Shared base for the search tabs. It inflates the search layout, attaches a divider decoration
 * and a vertical LinearLayoutManager to the RecyclerView, and wires a ContactSearchResultAdapter
 * that is given this fragment's SearchContext. Each search goes through three steps. First,
 * performSearch records the keyword. Second, it calls the subclass's cancelSearch. Third, the
 * subclass starts its own asynchronous query and later either pushes rows into mAdapter or calls
 * showEmptyItem. mAdapter and mCallback exist only from onViewCreated on, so results and
 * showEmptyItem depend on the view having been created. ViewHolderCreator turns the adapter's
 * integer view types into the matching list-item view holders.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.MsgRecordForSingleConvItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.MsgRecordTotalTwoLineItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.TwoLineListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallbackImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 搜索tab列表(基类)
 *
 */
public abstract class SinglelSearchFragment extends ChatUiBaseFragment {
    protected static final String TAG = SinglelSearchFragment.class.getSimpleName();

    /**
     * The same instance is handed to the adapter, so a keyword set in performSearch reaches it
     * without rebuilding the adapter.
     */
    protected SearchContext mSearchContext = new SearchContext();
    /**
     * Created in onViewCreated from the host activity; subclasses pass it to TotalSearchHelper
     * when building rows.
     */
    protected ContactsOperationCallback mCallback;

    /**
     * Null until onViewCreated; every result path writes through it.
     */
    protected ContactSearchResultAdapter mAdapter;

    /**
     * Subclasses call this first so the keyword is stored, and the previous search cancelled,
     * before their asynchronous query starts.
     */
    public void performSearch(String keyword) {
        Logg.d(TAG, "Search keyword: " + keyword);
        mSearchContext.setSearchKeyword(keyword);
        cancelSearch();
    }

    public void showEmptyItem() {
        // The whole item list is replaced with this one-element list.
        List<IContactSearchResultListItem> itemList = new ArrayList<>(1);
        itemList.add(new EmptyResultListItem());
        mAdapter.updateItemList(itemList, true, true);
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_search_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity activity = getActivity();
        mCallback = new ContactsOperationCallbackImpl(getActivity());
        RecyclerView recyclerView = findView(view, R.id.chatui_total_search_result_list);
        // 分隔线
        SearchResultListDividerDecoration decoration = new SearchResultListDividerDecoration(activity);
        decoration.setDrawable(R.drawable.chatui_contacts_list_child_divider);
        recyclerView.addItemDecoration(decoration);

        mAdapter = new ContactSearchResultAdapter(mSearchContext, new ViewHolderCreator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The tab shows the placeholder row before any search has run.
        showEmptyItem();
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops a late response from writing rows into the adapter of a view that
        // is being torn down.
        cancelSearch();
        super.onDestroyView();
    }

    /**
     * 取消搜索
     */
    public abstract void cancelSearch();

    /**
     * View type numbers 0 to 6 must match the types the list items report. Type 6 inflates the
     * single-search empty layout. Any other number is logged and then raises AssertionError, so a
     * new item type needs its own case here.
     */
    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return OneLineListItem.onCreateViewHolder(parent);
                case 1:
                    return TwoLineListItem.onCreateViewHolder(parent);
                case 2:
                    return OfficialAccountOneLineListItem.onCreateViewHolder(parent);
                case 3:
                    return LabelListItem.onCreateViewHolder(parent);
                case 4:
                    return MsgRecordTotalTwoLineItem.onCreateViewHolder(parent);
                case 5:
                    return MsgRecordForSingleConvItem.onCreateViewHolder(parent);
                case 6:
                    return EmptyResultListItem.onCreateViewHolder(parent, R.layout.chatui_single_search_result_list_empty);
                default:
                    Logg.e(TAG, "unknown viewType = %d", viewType);
                    throw new AssertionError("unknown viewType = " + viewType);
            }
        }
    }

}
