/*
 * Backs the contact search result list with a mutable list of items, each of which supplies its
 * own view type and binds itself. The adapter creates holders through an injected
 * ViewHolderCreator keyed by that view type. On bind it hands the holder, its position and the
 * SearchContext back to the item at that position. updateItemList is the only way the list
 * changes, and every change redraws the whole list.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final List<IContactSearchResultListItem> mItemList = new ArrayList<>();
    private final SearchContext mSearchContext;
    /**
     * Must build, for each view type an item reports, a holder that the same item's bind can
     * accept.
     */
    private final ViewHolderCreator mViewHolderCreator;

    public interface ViewHolderCreator {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    public ContactSearchResultAdapter(SearchContext searchContext, ViewHolderCreator viewHolderCreator) {
        mSearchContext = searchContext;
        mViewHolderCreator = viewHolderCreator;
    }

    /**
     * When clearExisting is set, the contents are replaced and asFirstList is ignored; otherwise
     * new items are prepended when asFirstList is set and appended when it is not. With [A, B]
     * held and [C] passed, the results are [C], [C, A, B] and [A, B, C] respectively.
     */
    public void updateItemList(List<IContactSearchResultListItem> itemList, boolean clearExisting, boolean asFirstList) {
        if (PatchProxy.proxy(new Object[]{itemList, new Byte((byte)(clearExisting ? 1 : 0)), new Byte((byte)(asFirstList ? 1 : 0))}, this, changeQuickRedirect, false, 8382, new Class[]{List.class, boolean.class, boolean.class}, Void.TYPE).isSupported)
            return;
        if (clearExisting) {
            mItemList.clear();
            mItemList.addAll(itemList);
            notifyDataSetChanged();
        } else {
            if (asFirstList) {
                mItemList.addAll(0, itemList);
            } else {
                final int start = mItemList.size();
                mItemList.addAll(itemList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8383, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported)
            return (RecyclerView.ViewHolder) proxyResult.result;
        return mViewHolderCreator.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The analytics bridge sees every bind, before the redirect check can end the method.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8384, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported)
            return;
        // The item receives the position together with a SearchContext, the type that
        // ContactsSearcher fills with the current keyword.
        mItemList.get(position).onBindViewHolder(holder, position, mSearchContext);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8385, new Class[]{int.class}, Integer.TYPE);
        if (proxyResult.isSupported)
            return (Integer) proxyResult.result;
        // View types come from the items, so onCreateViewHolder receives whatever value the item
        // at this position reports.
        return mItemList.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 8386, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported)
            return (Integer) proxyResult.result;
        return mItemList.size();
    }
}
