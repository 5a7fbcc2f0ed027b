/*
 * Backs a RecyclerView of contact search results with a list of items, each of which supplies its
 * own view type and binds itself into the holder. View holders come from an injected
 * ViewHolderCreator keyed by that view type. Callers replace or extend the list through
 * updateItemList, and every bind passes the shared SearchContext to the item.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ViewHolderCreator {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    private final SearchContext mSearchContext;
    private final ViewHolderCreator mViewHolderCreator;
    private final List<IContactSearchResultListItem> mItemList = new ArrayList<>();

    public ContactSearchResultAdapter(SearchContext searchContext, ViewHolderCreator viewHolderCreator) {
        mSearchContext = searchContext;
        mViewHolderCreator = viewHolderCreator;
    }

    /**
     * With clearPreviousItem the list is replaced outright and resetScrollTop is ignored;
     * otherwise new items are prepended when resetScrollTop is true and appended when false.
     * Example: existing [a,b] and new [c] give [c] when clearing, [c,a,b] when prepending and
     * [a,b,c] when appending. Both paths refresh the whole list rather than notifying ranges.
     */
    public void updateItemList(List<IContactSearchResultListItem> itemList,
                               boolean clearPreviousItem, boolean resetScrollTop) {
        if (clearPreviousItem) {
            mItemList.clear();
            mItemList.addAll(itemList);
            notifyDataSetChanged();
        } else {
            if (resetScrollTop) {
                mItemList.addAll(0, itemList);
            } else {
                mItemList.addAll(itemList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mViewHolderCreator.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The analytics hook runs before the item binds, and the item at this position decides how
        // to fill the holder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        mItemList.get(position).onBindViewHolder(holder, position, mSearchContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item, so it must be one the ViewHolderCreator can build.
        return mItemList.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }
}
