/*
 * Supplies the row shown when an organisation list has nothing to list. A static factory inflates
 * the empty layout into a plain holder, and the item reports view type 2 so the adapter picks that
 * factory for it. Binding does nothing because the layout carries no per-item data.
 */
package com.cydetec.sdk.chatui.component.contacts.org.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OrgEmptyItem implements IOrgListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When the redirect reports support, its result replaces the body. Otherwise the empty layout
     * is inflated with attachToRoot false, because RecyclerView adds the row to the parent itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8376, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported)
            return (RecyclerView.ViewHolder) proxyResult.result;
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_org_empty, parent, false);
        return new OrgEmptyItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object payloads) {
    }

    private static class OrgEmptyItemViewHolder extends RecyclerView.ViewHolder {
        public OrgEmptyItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
