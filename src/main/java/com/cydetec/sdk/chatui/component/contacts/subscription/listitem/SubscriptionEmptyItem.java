/*
 * Describes the empty row in the subscription list. The row inflates a fixed layout, binds no data
 * and reports view type 2, so it differs from the loading row (0) and the account row (1).
 */
package com.cydetec.sdk.chatui.component.contacts.subscription.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SubscriptionEmptyItem implements ISubscriptionListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static so it can be called before any item instance exists. It inflates the empty layout
     * without attaching it to parent and wraps it in a plain holder.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8541, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            viewHolder = (RecyclerView.ViewHolder) proxy.result;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chatui_item_subscription_empty, parent, false);
            viewHolder = new OrgEmptyItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object payload) {
    }

    @Override
    public int getItemViewType() {
        // View type 2 keeps this row apart from the loading row (0) and the account row (1).
        return 2;
    }

    // view holder
    private static class OrgEmptyItemViewHolder extends RecyclerView.ViewHolder {
        public OrgEmptyItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
