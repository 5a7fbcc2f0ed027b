/*
 * Contract for rows of the organisation list: each row reports its view type and binds itself to a
 * holder.
 */
package com.cydetec.sdk.chatui.component.contacts.org.listitem;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row in OrgListAdapter; getItemViewType must return the code the adapter's switch maps to this
 * item's holder.
 */
public interface IOrgListItem {
    /**
     * imageLoadTag is passed on for the row's image loading, shared by all rows of the adapter.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, Object imageLoadTag);

    int getItemViewType();
}
