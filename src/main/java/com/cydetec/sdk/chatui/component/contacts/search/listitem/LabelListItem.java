/*
 * Supplies section header rows for contact search results, optionally with right-side text and a
 * click action. onCreateViewHolder inflates the label layout and caches its views.
 * onBindViewHolder fills both texts and sets the divider, arrow and more visibility from the list
 * position and from whether a listener was supplied. Reports view type 3.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LabelListItem implements IContactSearchResultListItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CharSequence mLabelText;
    private final CharSequence mLabelTextInRight;
    /**
     * Null means the header is not clickable; whether a listener is present decides by itself if
     * the arrow and more views show.
     */
    private View.OnClickListener mOnClickListener;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8496, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_contacts_search_result_list_label_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Short form for a header with no right-side text.
     */
    public LabelListItem(CharSequence labelText, View.OnClickListener onClickListener) {
        this(labelText, null, onClickListener);
    }

    public LabelListItem(CharSequence labelText, CharSequence labelTextInRight, View.OnClickListener onClickListener) {
        this.mLabelText = labelText;
        mLabelTextInRight = labelTextInRight;
        mOnClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), searchContext}, this, changeQuickRedirect, false, 8497, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mLabelTextView.setText(mLabelText);
        // A null right text is set as it is, and a TextView then shows nothing.
        viewHolder.mLabelTextViewRight.setText(mLabelTextInRight);
        // The divider separates a header from rows above it, so it is hidden only at position 0;
        // for example, position 0 gets GONE and position 4 gets VISIBLE.
        viewHolder.mDividerView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        viewHolder.mArrowView.setVisibility(mOnClickListener != null ? View.VISIBLE : View.GONE);
        viewHolder.mMoreView.setVisibility(mOnClickListener != null ? View.VISIBLE : View.GONE);
        // Set on every bind, including with null, so a recycled row never keeps the listener of a
        // previous header.
        viewHolder.itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    /**
     * Holds the five views found once per inflated row, so binding does not search the view tree
     * again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mLabelTextView;
        TextView mLabelTextViewRight;

        View mDividerView;
        View mArrowView;
        View mMoreView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mLabelTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label);
            this.mLabelTextViewRight = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label_right);
            mDividerView = ViewHelper.findView(itemView, R.id.chatui_contacts_search_result_label_divider);
            mArrowView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_arrow);
            mMoreView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_more);
        }
    }
}
