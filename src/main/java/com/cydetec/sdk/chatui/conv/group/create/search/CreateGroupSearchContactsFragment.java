/*
 * Shows contact search results for group creation in a RecyclerView and updates them as the search
 * progresses. performSearch hands a keyword to the searcher. The searcher then calls back with
 * local followed-contact results, remote colleague results, errors and a final completion. Each
 * result callback turns its data into list items through CreateGroupSearchContactsHelper and
 * passes them to the adapter's updateItemList. onViewCreated creates that adapter and registers
 * this fragment with the searcher, so the view must exist before results arrive, and setCallback
 * should come first because every converted row carries that callback.
 */
package com.cydetec.sdk.chatui.conv.group.create.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsSearchBean;
import com.cydetec.sdk.chatui.component.contacts.search.ContactSearchResultAdapter;
import com.cydetec.sdk.chatui.component.contacts.search.CreateGroupContactsSearcher;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.component.contacts.search.SearchResultListDividerDecoration;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.CreateGroupSearchResultLabelListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.OnSelectionStatusChangeListener;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.ColleagueSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.MyFollowingSearchResultListItem;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;

/**
 * 聊天界面：搜索联系人列表
 */
public class CreateGroupSearchContactsFragment extends ChatUiBaseFragment implements CreateGroupContactsSearcher.Callback, OnSelectionStatusChangeListener {
    private static final String TAG = "CreateGroupSearchContactsFragment";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed into every converted result row; stays null until setCallback is called.
     */
    private CreateGroupContactsListCallback mCallback;
    private ContactSearchResultAdapter mAdapter;
    /**
     * Created with the fragment and shared: the adapter reads its SearchContext, and it reports
     * back to this fragment once onViewCreated registers it.
     */
    private final CreateGroupContactsSearcher mContactsSearcher = new CreateGroupContactsSearcher();

    public void setCallback(CreateGroupContactsListCallback callback) {
        mCallback = callback;
    }

    @Override
    public Context getPluginContext() {
        // As in the methods below, a supported proxy result is returned in place of the body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11553, new Class[0], Context.class);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }
        // Fragment.getContext is null while the fragment is not attached.
        return getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 11554, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflater.inflate(R.layout.chatui_fragment_create_group_search_contacts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 11555, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = ViewHelper.findView(view, R.id.chatui_group_create_rv_search_result_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter shares the searcher's SearchContext and builds holders through
        // ViewHolderCreator, which maps each view type to its row layout.
        mAdapter = new ContactSearchResultAdapter(mContactsSearcher.getSearchContext(), new ViewHolderCreator());
        recyclerView.setAdapter(mAdapter);

        SearchResultListDividerDecoration itemDecoration = new SearchResultListDividerDecoration(getContext());
        itemDecoration.setDrawable(R.drawable.chatui_group_create_contacts_search_result_list_divider);
        recyclerView.addItemDecoration(itemDecoration);

        // Registered last, once mAdapter exists, because every search callback writes into the
        // adapter.
        mContactsSearcher.setCallback(this);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11556, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels any running search before the view is torn down.
        mContactsSearcher.cancelSearch();
        super.onDestroyView();
    }

    public void performSearch(Context context, String keyword) {
        if (PatchProxy.proxy(new Object[]{context, keyword}, this, changeQuickRedirect, false, 11557, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the searcher; its outcome comes back only through the result, error and
        // completion callbacks below.
        mContactsSearcher.performSearch(context, keyword);
    }

    @Override
    public void onLocalSearchResult(SearchContext searchContext, ContactsSearchBean result, int total) {
        if (PatchProxy.proxy(new Object[]{searchContext, result, new Integer(total)}, this, changeQuickRedirect, false, 11558, new Class[]{SearchContext.class, ContactsSearchBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The raw response is logged before conversion, including commonConvList, which is not
        // shown in the list.
        logSearchContactsResponse(result);
        // Only followTagList becomes rows, under a single "my following" label; a null result
        // converts to an empty list.
        List<IContactSearchResultListItem> itemList = CreateGroupSearchContactsHelper.convertList(getActivity(), mCallback, result != null ? result.followTagList : null);
        // complete is true only when total is 0; local results pass its inverse as the third flag,
        // e.g. total 1 gives (items, false, true) and total 0 gives (items, true, false).
        boolean complete = total == 0;
        mAdapter.updateItemList(itemList, complete, !complete);
    }

    @Override
    public void onLocalSearchError(SearchContext searchContext, IMException e, int total) {
        if (PatchProxy.proxy(new Object[]{searchContext, e, new Integer(total)}, this, changeQuickRedirect, false, 11559, new Class[]{SearchContext.class, IMException.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean complete = total == 0;
        // An error still reaches the adapter, as an empty list with the same completion rule; the
        // third flag is false here.
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), complete, false);
        Logg.e(TAG, "local search for " + searchContext.getSearchKeyword() + " error", e);
    }

    @Override
    public void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> result, int total) {
        if (PatchProxy.proxy(new Object[]{searchContext, result, new Integer(total)}, this, changeQuickRedirect, false, 11560, new Class[]{SearchContext.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Remote results become a colleague label plus one row per user, or no rows when there are
        // no users; unlike local results, the third flag is always false.
        List<IContactSearchResultListItem> itemList = CreateGroupSearchContactsHelper.convertColleagueList(getActivity(), mCallback, result);
        boolean complete = total == 0;
        mAdapter.updateItemList(itemList, complete, false);
    }

    @Override
    public void onRemoteSearchError(SearchContext searchContext, IMException e, int total) {
        if (PatchProxy.proxy(new Object[]{searchContext, e, new Integer(total)}, this, changeQuickRedirect, false, 11561, new Class[]{SearchContext.class, IMException.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean complete = total == 0;
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), complete, false);
        Logg.e(TAG, "remote search for " + searchContext.getSearchKeyword() + " error", e);
    }

    @Override
    public void onSearchComplete(SearchContext searchContext, boolean isOnMainThread) {
        if (PatchProxy.proxy(new Object[]{searchContext, new Byte(isOnMainThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11562, new Class[]{SearchContext.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The empty-state row is added only if neither source produced rows; because the check
        // uses the adapter's count, any rows already shown suppress it.
        if (mAdapter.getItemCount() == 0) {
            List<IContactSearchResultListItem> emptyList = CreateGroupSearchContactsHelper.getEmptyResultList();
            mAdapter.updateItemList(emptyList, false, false);
        }
        Logg.d(TAG, "search for %s complete", searchContext.getSearchKeyword());
    }

    private void logSearchContactsResponse(ContactsSearchBean response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11563, new Class[]{ContactsSearchBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a size summary: three tags and no conversation list give "searchContacts.result:
        // followTagList: size = 3, commonConvList: null", which is logged after the
        // "searchContacts.response: " prefix.
        StringBuilder description = new StringBuilder();
        description.append("searchContacts.result: ");
        if (response == null) {
            description.append("null");
        } else {
            description.append("followTagList: ");
            if (response.followTagList == null) {
                description.append("null");
            } else {
                description.append("size = ").append(response.followTagList.size());
            }
            description.append(", commonConvList: ");
            if (response.commonConvList == null) {
                description.append("null");
            } else {
                description.append("size = ").append(response.commonConvList.size());
            }
        }
        Logg.d(TAG, "searchContacts.response: %s", description.toString());
    }

    @Override
    public void onSelectionStatusChanged(ShortUserInfo userInfo, boolean isSelected, int itemType) {
        if (PatchProxy.proxy(new Object[]{userInfo, new Byte(isSelected ? (byte) 1 : (byte) 0), new Integer(itemType)}, this, changeQuickRedirect, false, 11564, new Class[]{ShortUserInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // mAdapter is only created in onViewCreated, so earlier notifications are dropped. The
        // whole list is redrawn, and userInfo and itemType are not consulted.
        if (mAdapter != null) {
            // 刷新列表, 更新选中状态
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps adapter view types to holders: 0 colleague row, 1 followed-contact row, 3 section
     * label, 6 empty result.
     */
    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 11565, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (proxyResult.isSupported) {
                return (RecyclerView.ViewHolder) proxyResult.result;
            }
            RecyclerView.ViewHolder result;
            switch (type) {
                case 0:
                    result = ColleagueSearchResultListItem.onCreateViewHolder(parent);
                    break;
                case 1:
                    result = MyFollowingSearchResultListItem.onCreateViewHolder(parent);
                    break;
                case 3:
                    result = CreateGroupSearchResultLabelListItem.onCreateViewHolder(parent);
                    break;
                case 6: {
                    // The empty state uses the create-group specific layout rather than a default
                    // one.
                    result = EmptyResultListItem.onCreateViewHolder(parent, R.layout.chatui_create_group_search_result_list_empty);
                    break;
                }
                default:
                    // Any other type is logged and then fails with an AssertionError instead of
                    // returning a null holder.
                    Logg.e(TAG, "unknown viewType = %d", type);
                    throw new AssertionError("unknown viewType = " + type);
            }
            return result;
        }
    }

}
