/*
 * Shows the combined contact search results in a RecyclerView. performSearch hands a keyword to a
 * ContactsSearcher, which reports back through the ContactsSearcher.Callback methods implemented
 * here. TotalSearchHelper turns local results into labelled sections, while remote colleague
 * results are capped and handed to the adapter. Errors push an empty batch into the adapter, and
 * remote failures also show a toast. In every callback an offset of 0 marks the first page.
 * onViewCreated must run before any search, because it creates the adapter and makes this fragment
 * the searcher's callback; onSearchComplete falls back to an empty-result row when the adapter
 * holds nothing.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.os.Bundle;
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
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

/**
 * 通讯录搜索结果
 */
public class TotalSearchFragment extends ChatUiBaseFragment implements ContactsSearcher.Callback {
    private static final String TAG = "TotalSearchFragment";

    /**
     * Created in onViewCreated from the host activity and handed to every row that
     * TotalSearchHelper builds from the results.
     */
    private ContactsOperationCallback mCallback;
    private    ContactSearchResultAdapter mAdapter;
    /**
     * Belongs to the fragment rather than the view, so the same searcher and its search context
     * outlive a destroyed view and are reused when a new view is created.
     */
    private final ContactsSearcher mContactsSearcher = new ContactsSearcher();

    /**
     * Results come back through the Callback methods below, and only after onViewCreated has set
     * this fragment as the searcher's callback; before that the adapter does not exist yet.
     */
    public void performSearch(String searchWord) {
        Logg.d(TAG, "Search keyword: " + searchWord);
        mContactsSearcher.performSearch(getContext(), searchWord);
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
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
        Context context = getActivity();

        mCallback = new ContactsOperationCallbackImpl(getActivity());

        RecyclerView rvSearchResult = findView(view, R.id.chatui_total_search_result_list);

        // Declared as ItemDecoration but cast back so the divider drawable is set before the
        // decoration is attached.
        RecyclerView.ItemDecoration itemDecoration = new SearchResultListDividerDecoration(context);
        ((SearchResultListDividerDecoration) itemDecoration).setDrawable(R.drawable.chatui_contacts_list_child_divider);
        rvSearchResult.addItemDecoration(itemDecoration);

        // Setup the adapter
        mAdapter = new ContactSearchResultAdapter(mContactsSearcher.getSearchContext(), new ViewHolderCreator());
        // The adapter built above takes the searcher's search context and creates its rows through
        // ViewHolderCreator, so every view type it reports must lie between 0 and 6.
        rvSearchResult.setAdapter(mAdapter);
        rvSearchResult.setLayoutManager(new LinearLayoutManager(context));

        // Setup search callback
        mContactsSearcher.setCallback(this);
        // Paired with the unregister call in onDestroyView, so each created view registers this
        // fragment exactly once.
        c.Ft().register(this);

        List<IContactSearchResultListItem> initialDataList = TotalSearchHelper.getEmptyResultList();
        // The list starts as a single empty-result row passed as a first page, so the screen is
        // not blank before the first search returns.
        mAdapter.updateItemList(initialDataList, true, false);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onViewCreated and cancels the searcher before the base
        // class tears down the view.
        c.Ft().unregister(this);
        mContactsSearcher.cancelSearch();
        super.onDestroyView();
    }

    @Override
    public void onLocalSearchResult(SearchContext searchContext, IMSearchBean searchBean, int offset) {
        logSearchContactsResponse(searchBean);
        // Builds the labelled sections from the searcher's current keyword. Offset 0 sends the
        // list as a first page; any other offset sets the third flag instead.
        List<IContactSearchResultListItem> list = TotalSearchHelper
                .convertTotalSearchResult(getActivity(), mContactsSearcher.getSearchContext().getSearchKeyword(),
                        searchBean, mCallback);
        boolean isFirstPage = offset == 0;
        mAdapter.updateItemList(list, isFirstPage, !isFirstPage);
    }

    @Override
    public void onLocalSearchError(SearchContext searchContext, IMException e, int offset) {
        boolean isFirstPage = offset == 0;
        // Still sends an empty batch for the failed offset so the adapter is updated for this
        // page; if nothing else is shown, onSearchComplete can put in the empty hint.
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), isFirstPage, false);
        Logg.e(TAG, "search local contacts error, keyword: " + searchContext.getSearchKeyword(), e);
    }

    @Override
    public void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> dataList, int offset) {
        Logg.d(TAG, "searchWorkmate.result: " + (dataList == null ? "null" : "size = " + dataList.size()));

        // 远程搜索的结果，显示3个
        List<IContactSearchResultListItem> list = TotalSearchHelper
                .convertColleagueList(getActivity(), searchContext.getSearchKeyword(), dataList, mCallback, true);
        List<IContactSearchResultListItem> dataDisplays = new ArrayList<>();
        // The cap of 3 counts the label row made by convertColleagueList. With 5 colleagues the
        // list has 6 rows, and only the label and the first 2 colleagues are kept.
        TotalSearchHelper.limitResultSize(dataDisplays, list, 3);
        boolean isFirstPage = offset == 0;
        mAdapter.updateItemList(dataDisplays, isFirstPage, false);
    }

    @Override
    public void onRemoteSearchError(SearchContext searchContext, IMException e, int offset) {
        boolean isFirstPage = offset == 0;
        // Clears this page the same way a local error does, but also tells the user with a toast.
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), isFirstPage, false);

        // Toast notification
        ToastUtil.toast(getContext(), R.string.chatui_contacts_search_result_remote_error_prompt);
        Logg.e(TAG, "search remote contacts error, keyword: " + searchContext.getSearchKeyword(), e);
    }

    @Override
    public void onSearchComplete(SearchContext searchContext, boolean isLoadMore) {
        // If empty item list, make an empty item hint
        if (mAdapter.getItemCount() == 0) {
            List<IContactSearchResultListItem> initialDataList = TotalSearchHelper.getEmptyResultList();
            // Unlike the first call in onViewCreated, this passes false as the first-page flag.
            mAdapter.updateItemList(initialDataList, false, false);
        }

        Logg.d(TAG, "search for %s complete", searchContext.getSearchKeyword());
    }

    /**
     * Builds a one-line summary of the local result for the debug log. It prints null or the size
     * of each list, so a missing list can be told apart from an empty one.
     */
    private void logSearchContactsResponse(IMSearchBean searchBean) {
        StringBuilder sb = new StringBuilder();
        sb.append("searchContacts.result: ");
        if (searchBean == null) {
            sb.append("null");
        } else {
            sb.append("commonConvList: ");
            if (searchBean.commonConvList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchBean.commonConvList.size());
            }

            sb.append("followTagList: ");
            if (searchBean.followTagList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchBean.followTagList.size());
            }

            sb.append(", groupConvList: ");
            if (searchBean.groupConvList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchBean.groupConvList.size());
            }

            sb.append(", accountList: ");
            if (searchBean.accountList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchBean.accountList.size());
            }
        }

        Logg.d(TAG, "searchContacts.response: %s", sb.toString());
    }

    @i(Fx = ThreadMode.MAIN)
    public void onConvNameChangeEvent(ConvChangeEvent event) {
        // Repeats the search for the last keyword whenever a ConvChangeEvent arrives, so the shown
        // rows are rebuilt from current data.
        String lastSearchKeyword = mContactsSearcher.getSearchContext().getSearchKeyword();
        mContactsSearcher.performSearch(getContext(), lastSearchKeyword);
    }

    /**
     * Maps adapter view types 0 to 6 to each list item class's static factory. Any other value is
     * logged and throws AssertionError, so a new row type needs its own case here.
     */
    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {
        @Override
        public RecyclerView.v onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.v holder;
            switch (viewType) {
                case 0:
                    holder = OneLineListItem.onCreateViewHolder(parent);
                    break;

                case 1:
                    holder = TwoLineListItem.onCreateViewHolder(parent);
                    break;

                case 2:
                    holder = OfficialAccountOneLineListItem.onCreateViewHolder(parent);
                    break;

                case 3:
                    holder = LabelListItem.onCreateViewHolder(parent);
                    break;

                case 4:
                    holder = MsgRecordTotalTwoLineItem.onCreateViewHolder(parent);
                    break;

                case 5:
                    holder = MsgRecordForSingleConvItem.onCreateViewHolder(parent);
                    break;

                case 6:
                    holder = EmptyResultListItem.onCreateViewHolder(parent,
                            R.layout.chatui_contacts_search_result_list_empty);
                    break;

                default:
                    Logg.e(TAG, "unknown viewType = %d", viewType);
                    throw new AssertionError("unknown viewType = " + viewType);
            }

            return holder;
        }
    }
}
