/*
 * A subscription list row that binds its data object to a RecyclerView holder and reports its view
 * type.
 */
package com.cydetec.sdk.chatui.component.contacts.subscription.listitem;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 订阅号列表项
 */

public interface ISubscriptionListItem {
    void onBindViewHolder(RecyclerView.ViewHolder vh, Object object);

    /**
     * 返回ItemViewType
     */
    int getItemViewType();
}
