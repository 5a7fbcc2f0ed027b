/*
 * The row shown when the organization query fails or returns no members. It inflates the empty
 * layout and binds nothing. Its type code 2 is what makes the adapter create this holder.
 */
package com.cydetec.sdk.chatui.contacts.org.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;

public class OrgEmptyItem implements IOrgListItem {

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_item_org_empty, parent, false);
        return new OrgEmptyItemViewHolder(itemView);
    }

    private static class OrgEmptyItemViewHolder extends RecyclerView.v {
        public OrgEmptyItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, Object imageLoadTag) {
    }

    @Override
    public int getItemViewType() {
        // Must stay equal to the case in OrgListAdapter.onCreateViewHolder that calls this class's
        // factory.
        return 2;
    }
}
