/*
 * The single placeholder row shown while the organization query runs. It inflates the loading
 * layout and has no data to bind. The adapter creates its holder for type code 0.
 */
package com.cydetec.sdk.chatui.contacts.org.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;

public class OrgLoadingItem implements IOrgListItem {
    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_view_loading, parent, false);
        return new OrgLoadingItemViewHolder(itemView);
    }

    private static class OrgLoadingItemViewHolder extends RecyclerView.v {
        public OrgLoadingItemViewHolder(View itemView) {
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
        return 0;
    }
}
