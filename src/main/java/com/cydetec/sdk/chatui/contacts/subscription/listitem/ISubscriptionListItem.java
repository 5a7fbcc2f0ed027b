/*
 * Contract for a subscription row: bind into a holder and report the view type used to create that
 * holder.
 */
package com.cydetec.sdk.chatui.contacts.subscription.listitem;

import android.support.v7.widget.RecyclerView;

/**
 * 订阅号列表项
 */

public interface ISubscriptionListItem {
    void onBindViewHolder(RecyclerView.v vh, Object object);

    /**
     * 返回ItemViewType
     */
    int getItemViewType();
}
