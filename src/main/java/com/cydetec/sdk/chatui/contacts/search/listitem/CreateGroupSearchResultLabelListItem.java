/*
 * Renders a plain label row in the contact search results that can never be clicked. It reports
 * view type 3 and inflates the label layout through the static onCreateViewHolder. On bind it
 * writes the fixed label text and hides the 'more' and arrow views.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.util.ViewHelper;

/**
 * Holds only the label text given at construction, and writes the same text on every bind, so one
 * instance can be bound to any number of reused holders.
 */
public class CreateGroupSearchResultLabelListItem implements IContactSearchResultListItem {

    private final CharSequence mLabelText;

    public CreateGroupSearchResultLabelListItem(CharSequence labelText) {
        mLabelText = labelText;
    }

    @Override
    public int getItemViewType() {
        // Same value that LabelListItem returns, and both inflate the same label layout.
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position, SearchContext searchContext) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mLabelTextView.setText(mLabelText);

        // Both views are hidden on each bind, so the row shows neither affordance whatever state
        // the reused holder had.
        viewHolder.mMoreView.setVisibility(View.GONE);
        viewHolder.mArrowView.setVisibility(View.GONE);
    }

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_label_item, parent, false);
        return new ViewHolder(itemView);
    }

    private static class ViewHolder extends RecyclerView.v {
        TextView mLabelTextView;
        View mMoreView;
        View mArrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLabelTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label);
            mMoreView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_more);
            mArrowView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_arrow);
        }
    }

}
