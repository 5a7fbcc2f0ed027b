/*
 * Renders a section label row with optional right-hand text and optional click handling, using
 * view type 3 and the label layout. A non-null listener turns the row into a link: it shows the
 * arrow and 'more' views, and the listener is installed on the whole item view. A null listener
 * hides both views and clears the item's click handler.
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

public class LabelListItem implements IContactSearchResultListItem {

    private final CharSequence mLabelText;
    private final CharSequence mLabelTextInRight;
    private View.OnClickListener mOnClickListener;

    public LabelListItem(CharSequence labelText, View.OnClickListener onClickListener) {
        // Delegates with null right-hand text, which TextView.setText shows as empty.
        this(labelText, null, onClickListener);
    }
    public LabelListItem(CharSequence labelText, CharSequence labelTextInRight, View.OnClickListener onClickListener) {
        mLabelText = labelText;
        mLabelTextInRight = labelTextInRight;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position, SearchContext searchContext) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mLabelTextView.setText(mLabelText);
        viewHolder.mLabelTextViewRight.setText(mLabelTextInRight);
        // The divider is dropped at position 0, so the first row starts without a separator while
        // every later label gets one.
        viewHolder.mDividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The arrow and 'more' views follow the same null test as the click listener, so the
        // visual hint and the behaviour stay in step.
        viewHolder.mArrowView.setVisibility(mOnClickListener != null ? View.VISIBLE : View.GONE);
        viewHolder.mMoreView.setVisibility(mOnClickListener != null ? View.VISIBLE : View.GONE);
        // The listener is assigned even when null, so a reused holder does not keep the listener
        // of the label it showed before.
        viewHolder.itemView.setOnClickListener(mOnClickListener);
    }

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_label_item, parent, false);
        return new ViewHolder(itemView);
    }

    private static class ViewHolder extends RecyclerView.v {
        TextView mLabelTextView;
        TextView mLabelTextViewRight;
        View mDividerView;
        View mArrowView;
        View mMoreView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLabelTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label);
            mLabelTextViewRight = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label_right);
            mDividerView = ViewHelper.findView(itemView, R.id.chatui_contacts_search_result_label_divider);
            mArrowView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_arrow);
            mMoreView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_more);
        }
    }

}
