/*
 * Supplies the loading row of an organisation list. The static factory inflates the shared loading
 * layout into a plain holder, and the item reports view type 0, which keeps it apart from user
 * rows (1) and empty rows (2). Binding is empty since the loading view carries no item data.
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

public class OrgLoadingItem implements IOrgListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8377, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported)
            return (RecyclerView.ViewHolder) proxyResult.result;
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_view_loading, parent, false);
        return new OrgLoadingItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object payloads) {
    }

    private static class OrgLoadingItemViewHolder extends RecyclerView.ViewHolder {
        public OrgLoadingItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
