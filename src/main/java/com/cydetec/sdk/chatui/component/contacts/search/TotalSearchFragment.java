/*
 * Runs the combined contacts search and shows its results in a RecyclerView. performSearch hands
 * the keyword to a ContactsSearcher, which reports back through the Callback methods for local
 * results, remote results, errors and completion. Each callback turns what it gets into list items
 * with TotalSearchHelper and pushes them into a ContactSearchResultAdapter. The adapter shares the
 * searcher's SearchContext. onViewCreated builds the list, sets the callback and registers for
 * conversation change events. onDestroyView unregisters and cancels the search. Those change
 * events re-run the current keyword.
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
import com.cydetec.sdk.chatui.component.contacts.bean.IMSearchBean;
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
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TotalSearchFragment extends ChatUiBaseFragment implements ContactsSearcher.Callback {

    private static final String TAG = "TotalSearchFragment";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once with the fragment, so the searcher and its SearchContext outlive a recreated
     * view.
     */
    private final ContactsSearcher mContactsSearcher = new ContactsSearcher();

    private ContactSearchResultAdapter mAdapter;

    /**
     * Rebuilt on each onViewCreated around the current activity and passed into every list
     * conversion.
     */
    private ContactsOperationCallback mCallback;

    public void performSearch(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 8461, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Called by the host activity on every text change. The keyword also goes to the
        // statistics dependency each time, so every keystroke is reported, an empty one included.
        Logg.d(TAG, "Search keyword: " + keyword);
        mContactsSearcher.performSearch(getContext(), keyword);
        ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchClickEvent(keyword);
    }

    @Override
    public Context getPluginContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8462, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        // The plugin context is simply the host activity, and it is null while the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8463, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.chatui_fragment_search_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8464, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        mCallback = new ContactsOperationCallbackImpl(getActivity());
        RecyclerView listView = (RecyclerView) findView(view, R.id.chatui_total_search_result_list);
        SearchResultListDividerDecoration decoration = new SearchResultListDividerDecoration(activity);
        decoration.setDrawable(R.drawable.chatui_contacts_list_child_divider);
        listView.addItemDecoration(decoration);

        // The adapter receives the searcher's own SearchContext, so the adapter and the callbacks
        // below read the same keyword.
        mAdapter = new ContactSearchResultAdapter(mContactsSearcher.getSearchContext(), new ViewHolderCreator());
        listView.setAdapter(mAdapter);
        listView.setLayoutManager(new LinearLayoutManager(activity));

        // The callback is set only after the adapter exists, so the result callbacks always find
        // mAdapter assigned.
        mContactsSearcher.setCallback(this);
        IMEventBus.get().register(this);

        // The list starts with the empty-result items before any search runs.
        List<IContactSearchResultListItem> emptyList = TotalSearchHelper.getEmptyResultList();
        mAdapter.updateItemList(emptyList, true, false);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8465, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IMEventBus.get().unregister(this);
        // Cancels the searcher's running search when the view is torn down, before
        // super.onDestroyView.
        mContactsSearcher.cancelSearch();
        super.onDestroyView();
    }

    @Override
    public void onLocalSearchResult(SearchContext context, IMSearchBean searchResult, int seqId) {
        if (PatchProxy.proxy(new Object[]{context, searchResult, new Integer(seqId)}, this, changeQuickRedirect, false, 8466, new Class[]{SearchContext.class, IMSearchBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logSearchContactsResponse(searchResult);
        // The keyword is read from the searcher's context, not from the context argument.
        List<IContactSearchResultListItem> itemList = TotalSearchHelper.convertTotalSearchResult(
                getActivity(), mContactsSearcher.getSearchContext().getSearchKeyword(), searchResult, mCallback);
        // seqId 0 marks the final part of a search. So seqId 0 gives updateItemList(items, true,
        // false), and seqId 1 gives updateItemList(items, false, true).
        boolean isComplete = seqId == 0;
        mAdapter.updateItemList(itemList, isComplete, !isComplete);
    }

    @Override
    public void onLocalSearchError(SearchContext context, IMException e, int seqId) {
        if (PatchProxy.proxy(new Object[]{context, e, new Integer(seqId)}, this, changeQuickRedirect, false, 8467, new Class[]{SearchContext.class, IMException.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean isComplete = seqId == 0;
        // An error still pushes an empty list with the same completion flag, so the adapter moves
        // on to the next part as it would after a result.
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), isComplete, false);
        Logg.e(TAG, "search local contacts error, keyword: " + context.getSearchKeyword(), e);
    }

    @Override
    public void onRemoteSearchResult(SearchContext context, List<ShortUserInfo> infoList, int seqId) {
        if (PatchProxy.proxy(new Object[]{context, infoList, new Integer(seqId)}, this, changeQuickRedirect, false, 8468, new Class[]{SearchContext.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // infoList may be null, and it is logged as "null" instead of calling size on it.
        Logg.d(TAG, "searchWorkmate.result: " +
                (infoList == null ? "null" : "size = " + infoList.size()));
        List<IContactSearchResultListItem> itemList = new ArrayList<>();
        List<IContactSearchResultListItem> colleagueList = TotalSearchHelper.convertColleagueList(getActivity(),
                context.getSearchKeyword(), infoList, mCallback, true, true);
        // itemList starts empty and is filled only by limitResultSize, which receives the
        // converted colleague items and a limit of 3.
        TotalSearchHelper.limitResultSize(itemList, colleagueList, 3);
        boolean isComplete = seqId == 0;
        mAdapter.updateItemList(itemList, isComplete, false);
    }

    @Override
    public void onRemoteSearchError(SearchContext context, IMException e, int seqId) {
        if (PatchProxy.proxy(new Object[]{context, e, new Integer(seqId)}, this, changeQuickRedirect, false, 8469, new Class[]{SearchContext.class, IMException.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean isComplete = seqId == 0;
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), isComplete, false);
        // Only remote errors show a toast; local errors are just logged.
        ToastUtil.toast(getContext(), R.string.chatui_contacts_search_result_remote_error_prompt);
        Logg.e(TAG, "search remote contacts error, keyword: " + context.getSearchKeyword(), e);
    }

    @Override
    public void onSearchComplete(SearchContext context, boolean hasResult) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(hasResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8470, new Class[]{SearchContext.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The hasResult flag is not read; the adapter's item count decides instead. If earlier
        // updates left zero items, the empty-result items are shown.
        if (mAdapter.getItemCount() == 0) {
            List<IContactSearchResultListItem> emptyList = TotalSearchHelper.getEmptyResultList();
            mAdapter.updateItemList(emptyList, false, false);
        }
        Logg.d(TAG, "search for %s complete", context.getSearchKeyword());
    }

    private void logSearchContactsResponse(IMSearchBean searchResult) {
        if (PatchProxy.proxy(new Object[]{searchResult}, this, changeQuickRedirect, false, 8471, new Class[]{IMSearchBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a single log line with each list's size or "null", for example
        // "searchContacts.result: commonConvList: size = 2, followTagList: null, groupConvList:
        // size = 0, accountList: null".
        StringBuilder sb = new StringBuilder();
        sb.append("searchContacts.result: ");
        // Each list is checked for null separately, so a partly filled result bean can still be
        // logged.
        if (searchResult == null) {
            sb.append("null");
        } else {
            sb.append("commonConvList: ");
            if (searchResult.commonConvList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchResult.commonConvList.size());
            }
            sb.append(", followTagList: ");
            if (searchResult.followTagList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchResult.followTagList.size());
            }
            sb.append(", groupConvList: ");
            if (searchResult.groupConvList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchResult.groupConvList.size());
            }
            sb.append(", accountList: ");
            if (searchResult.accountList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(searchResult.accountList.size());
            }
        }
        Logg.d(TAG, "searchContacts.response: %s", sb.toString());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvNameChangeEvent(ConvChangeEvent convChangeEvent) {
        if (PatchProxy.proxy(new Object[]{convChangeEvent}, this, changeQuickRedirect, false, 8472, new Class[]{ConvChangeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any conversation change re-runs the current keyword so shown names are refreshed. The
        // searcher is called directly, so no statistics event is sent.
        String keyword = mContactsSearcher.getSearchContext().getSearchKeyword();
        mContactsSearcher.performSearch(getContext(), keyword);
    }

    /**
     * Static, so it holds no reference to the fragment; the adapter supplies viewType values from
     * 0 to 6.
     */
    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8473, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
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
                    return EmptyResultListItem.onCreateViewHolder(parent, R.layout.chatui_contacts_search_result_list_empty);
                // A viewType outside 0 to 6 is logged and then thrown as an AssertionError, which
                // crashes instead of returning a null holder.
                default:
                    Logg.e(TAG, "unknown viewType = %d", viewType);
                    throw new AssertionError("unknown viewType = " + viewType);
            }
        }
    }
}
