/*
 * Supplies a plain text header row for contact search results. The static onCreateViewHolder
 * inflates the shared label layout and caches its views in a ViewHolder. onBindViewHolder later
 * writes the label and hides the more and arrow views, so the row shows text only. Its view type
 * is 3, the same value that LabelListItem returns, and both inflate the same label layout.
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

public class CreateGroupSearchResultLabelListItem implements IContactSearchResultListItem {
    /**
     * Static hook passed to PatchProxy.proxy; each method below returns the proxy's result early
     * only when that call reports isSupported, and otherwise runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CharSequence mLabelText;

    /**
     * Static so the adapter can create a holder for view type 3 before any item exists; it
     * inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8487, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_contacts_search_result_list_label_item, parent, false);
        return new ViewHolder(view);
    }

    public CreateGroupSearchResultLabelListItem(CharSequence labelText) {
        this.mLabelText = labelText;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), searchContext}, this, changeQuickRedirect, false, 8488, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mLabelTextView.setText(this.mLabelText);
        // The layout also carries the more and arrow views that clickable labels use; this header
        // keeps both gone on every bind.
        viewHolder.mMoreView.setVisibility(View.GONE);
        viewHolder.mArrowView.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mLabelTextView;
        View mMoreView;
        View mArrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mLabelTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_result_label);
            this.mMoreView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_more);
            this.mArrowView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_search_arrow);
        }
    }
}
