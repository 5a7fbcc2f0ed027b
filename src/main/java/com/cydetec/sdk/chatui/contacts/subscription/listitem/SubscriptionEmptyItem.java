/*
 * Empty-state row for the subscription list. Its view type 2 makes the adapter create the holder
 * through the static factory here, and binding does nothing, so the layout shows exactly as
 * inflated.
 */
package com.cydetec.sdk.chatui.contacts.subscription.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;

/**
 * 订阅号列表空数据Item
 */

public class SubscriptionEmptyItem implements ISubscriptionListItem {

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        // The parent supplies layout params, but the view is not attached, since the list adds it
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_item_subscription_empty, parent, false);
        return new OrgEmptyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.v vh, Object object) {
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    private static class OrgEmptyItemViewHolder extends RecyclerView.v {
        public OrgEmptyItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
