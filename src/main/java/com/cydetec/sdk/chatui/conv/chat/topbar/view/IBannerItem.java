/*
 * Generic contract for a top bar carousel entry, giving its view type and binding data of type T
 * to a holder.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An entry of the top bar carousel: its view type and how it binds a holder.
 */
public interface IBannerItem<T> {

    /**
     * View type used to choose the holder layout for this entry.
     */
    int getItemType();

    /**
     * Binds the item to the holder at the carousel position (not wrapped to the data size).
     */
    void convert(RecyclerView.ViewHolder holder, T item, int indexPos);
}
