/*
 * Describes the loading row shown while the subscription list is being fetched. The row inflates
 * the shared loading layout, binds nothing and reports view type 0, so it differs from the account
 * row (1) and the empty row (2).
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

public class SubscriptionLoadingItem implements ISubscriptionListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static so it can be called before any item exists. It inflates chatui_view_loading without
     * attaching it to parent and wraps it in a plain holder.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8542, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            viewHolder = (RecyclerView.ViewHolder) proxy.result;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chatui_view_loading, parent, false);
            viewHolder = new OrgLoadingItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object payload) {
    }

    @Override
    public int getItemViewType() {
        // View type 0 separates this row from the account row (1) and the empty row (2).
        return 0;
    }

    // view holder
    private static class OrgLoadingItemViewHolder extends RecyclerView.ViewHolder {
        public OrgLoadingItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
