/*
 * Loading-state row for the subscription list, shown alone while the account list is fetched. Its
 * type 0 routes creation to the static factory here, and binding is empty, so the loading layout
 * shows as inflated.
 */
package com.cydetec.sdk.chatui.contacts.subscription.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;

/**
 * 订阅号列表加载中Item
 */

public class SubscriptionLoadingItem implements ISubscriptionListItem {

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_view_loading, parent, false);
        return new OrgLoadingItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.v vh, Object object) {
    }

    @Override
    public int getItemViewType() {
        // Must stay 0, the case the adapter maps to this class's factory.
        return 0;
    }

    private static class OrgLoadingItemViewHolder extends RecyclerView.v {
        public OrgLoadingItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
