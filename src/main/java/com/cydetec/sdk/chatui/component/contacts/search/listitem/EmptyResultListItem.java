/*
 * Gives a search result list a placeholder row for an empty result: the caller picks the layout to
 * inflate, and the item reports view type 6 and binds nothing.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EmptyResultListItem implements IContactSearchResultListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes the layout id from the caller, so the same item type can show different empty-state
     * layouts.
     */
    public static ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(layoutId)}, null, changeQuickRedirect, true, 8489, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (ViewHolder) patchProxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType() {
        return 6;
    }

    /**
     * Left empty because the inflated layout has no data to fill for any position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
