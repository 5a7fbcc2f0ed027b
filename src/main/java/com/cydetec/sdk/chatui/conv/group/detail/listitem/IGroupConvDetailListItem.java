/*
 * Contract between the group detail adapters and their rows: the view type picks the holder, and
 * the row binds to it and releases it when it is recycled.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the group detail / group members lists. The view type picks the holder the adapter
 * creates (0 member, 1 settings, 3 search, 4 header, 5 role container, 6 member select).
 */
public interface IGroupConvDetailListItem {

    int getItemViewType();

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onViewRecycled(RecyclerView.ViewHolder holder);
}
