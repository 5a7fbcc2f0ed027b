/*
 * Represents the loading row of the conversation list. The static onCreateViewHolder inflates a
 * layout holding a ContentLoadingProgressBar and wraps it in a LoadingViewHolder. onBindViewHolder
 * casts that holder back and shows the bar, and onViewRecycled hides it again. The row carries no
 * message, so its unread flag is always false and it has no time to report.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvListLoadingViewListItem implements IConvListItem {
    /**
     * Hook read by every PatchProxy.proxy call in this class; when the proxy reports a call as
     * supported, its result is used in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public long getLatestMsgTime() {
        // Unless the proxy handles this call, it ends in an AssertionError, so any caller that
        // orders rows by message time must never ask this row.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11437, new Class[0],
                long.class);
        if (!result.isSupported) {
            throw new AssertionError("empty view do not have msg time");
        }
        return (Long) result.result;
    }

    @Override
    public boolean hasUnReadMsg() {
        return false;
    }

    @Override
    public void onBindViewHolder(Context uiContext, Context pluginContext, RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{uiContext, pluginContext, holder, new Integer(position), searchContext}, this,
                changeQuickRedirect, false, 11438,
                new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        // The cast only holds for holders built by onCreateViewHolder below; a holder of another
        // type throws ClassCastException here.
        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
        viewHolder.loadingProgressBar.show();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 11439,
                new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupported) {
            return;
        }
        LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
        // Hiding on recycle pairs with showing on bind, so a reused holder never keeps a running
        // bar from an earlier binding.
        viewHolder.loadingProgressBar.hide();
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, null, changeQuickRedirect, true,
                11436, new Class[]{LayoutInflater.class, ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches item views itself; parent only
        // supplies the layout params.
        View view = inflater.inflate(R.layout.chatui_view_loading, parent, false);
        return new LoadingViewHolder(view);
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar loadingProgressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            loadingProgressBar = itemView.findViewById(R.id.loading_progress_bar);
        }
    }
}
