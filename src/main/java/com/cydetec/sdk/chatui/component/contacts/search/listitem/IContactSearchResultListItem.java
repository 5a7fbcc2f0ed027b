/*
 * Contract for a search result row: it reports its view type and binds into a holder, given its
 * position and the shared SearchContext that holds the current search.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;

/**
 * One row in the contact search results list. Each view type must map to the matching static
 * onCreateViewHolder of the implementing class.
 */
public interface IContactSearchResultListItem {

    /**
     * The adapter uses this value to create the holder that the item later receives; a mismatch
     * ends in a ClassCastException at bind time.
     */
    int getItemViewType();

    /**
     * The holder passed in must have been created for this item's view type, because
     * implementations cast it directly.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext searchContext);
}
