/*
 * Feeds a RecyclerView from one list of ISubscriptionListItem entries. That list holds either the
 * real rows, a single loading row or a single empty row. setItems, showLoadingView and
 * showEmptyView replace the whole list and redraw everything, and the view type each item reports
 * picks which item class creates its holder. Binding is delegated to the item at that position,
 * which also receives the image load tag given to the constructor.
 */
package com.cydetec.sdk.chatui.component.contacts.subscription;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.component.contacts.subscription.listitem.ISubscriptionListItem;
import com.cydetec.sdk.chatui.component.contacts.subscription.listitem.SubscriptionEmptyItem;
import com.cydetec.sdk.chatui.component.contacts.subscription.listitem.SubscriptionLoadingItem;
import com.cydetec.sdk.chatui.component.contacts.subscription.listitem.SubscriptionNormalListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owned list: setItems copies entries in, so later changes to the caller's list do not reach
     * the adapter.
     */
    private final List<ISubscriptionListItem> mItems = new ArrayList<>();

    /**
     * Not read by the adapter itself; it is handed to every item's onBindViewHolder.
     */
    private final Object mImageLoadTag;

    public SubscriptionListAdapter(Object imageLoadTag) {
        this.mImageLoadTag = imageLoadTag;
    }

    public void setItems(List<ISubscriptionListItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 8527, new Class[]{List.class},
                void.class).isSupported) return;
        // Null or empty input shows the empty row instead of leaving zero rows.
        if (CollectionUtil.isEmpty(items)) {
            showEmptyView();
            return;
        }

        mItems.clear();
        mItems.addAll(items);
        // A full refresh is used because the whole list may change at once, even from a
        // placeholder to real rows.
        notifyDataSetChanged();
    }

    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8528, new Class[0],
                void.class).isSupported) return;
        mItems.clear();
        mItems.add(new SubscriptionLoadingItem());
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8529, new Class[0],
                void.class).isSupported) return;
        mItems.clear();
        mItems.add(new SubscriptionEmptyItem());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this,
                changeQuickRedirect, false, 8530, new Class[]{ViewGroup.class, int.class},
                RecyclerView.ViewHolder.class);
        if (result.isSupported) return (RecyclerView.ViewHolder) result.result;
        // Types 0, 1 and 2 must match what the loading, normal and empty item classes return from
        // getItemViewType; any other type fails fast with AssertionError.
        switch (viewType) {
            case 0:
                return SubscriptionLoadingItem.onCreateViewHolder(parent);
            case 1:
                return SubscriptionNormalListItem.onCreateViewHolder(parent);
            case 2:
                return SubscriptionEmptyItem.onCreateViewHolder(parent);
            default:
                throw new AssertionError("unknown view type = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8531,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) return;
        // The item at this position binds itself, so the holder here must be the one its own class
        // created for the same view type.
        mItems.get(position).onBindViewHolder(holder, mImageLoadTag);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8532,
                new Class[0], int.class);
        if (result.isSupported) return (Integer) result.result;
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, 8533, new Class[]{int.class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        // While a placeholder is shown there is exactly one entry, so position 0 yields the
        // loading or empty type.
        return mItems.get(position).getItemViewType();
    }

}
