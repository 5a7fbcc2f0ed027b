/*
 * Supplies a row with view type 6 whose layout id the caller passes to onCreateViewHolder. The
 * layout is inflated without attaching it to the parent. The row carries no data, so its content
 * comes entirely from that layout.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;

public class EmptyResultListItem implements IContactSearchResultListItem {

    public EmptyResultListItem() {
    }

    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position, SearchContext searchContext) {
    }

    public static ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.v {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
