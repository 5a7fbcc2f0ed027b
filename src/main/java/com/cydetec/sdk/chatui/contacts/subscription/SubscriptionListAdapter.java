/*
 * Drives the subscription list, which holds one of three states at a time: a single loading
 * placeholder, a single empty placeholder, or the real rows. Every state change replaces the whole
 * list and calls notifyDataSetChanged. Each row reports a view type, and onCreateViewHolder maps
 * that number back to the static factory of the matching item class. onBindViewHolder then hands
 * the holder back to the row object together with the shared image load tag.
 */
package com.cydetec.sdk.chatui.contacts.subscription;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.ISubscriptionListItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionEmptyItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionLoadingItem;
import com.cydetec.sdk.chatui.contacts.subscription.listitem.SubscriptionNormalListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号列表页adapter
 */
public class SubscriptionListAdapter extends RecyclerView.a<RecyclerView.v> {

    /**
     * Rows in display order; item count and view type are read straight from here, so this list
     * must only change together with a notify call.
     */
    private final List<ISubscriptionListItem> mItems = new ArrayList<>();
    private final Object mImageLoadTag;

    public SubscriptionListAdapter(Object imageLoadTag) {
        mImageLoadTag = imageLoadTag;
    }

    public void setItems(List<ISubscriptionListItem> itemList) {
        // Input that CollectionUtil.isEmpty accepts is never copied; it switches the list to the
        // empty placeholder instead.
        if (CollectionUtil.isEmpty(itemList)) {
            showEmptyView();
            return;
        }

        mItems.clear();
        mItems.addAll(itemList);
        notifyDataSetChanged();
    }

    public void showLoadingView() {
        mItems.clear();
        mItems.add(new SubscriptionLoadingItem());
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        mItems.clear();
        mItems.add(new SubscriptionEmptyItem());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.v onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0: 加载中, 1: 普通订阅号, 2: 空数据
        switch (viewType) {
            case 1:
                return SubscriptionNormalListItem.onCreateViewHolder(parent);
            case 0:
                return SubscriptionLoadingItem.onCreateViewHolder(parent);
            case 2:
                return SubscriptionEmptyItem.onCreateViewHolder(parent);
            default:
                // Reached only if a row reports a type outside 0 to 2, so a new row class needs
                // its own case here.
                throw new AssertionError("unknown view type = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position) {
        // The analytics hook runs before the row binds its data.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        mItems.get(position).onBindViewHolder(holder, mImageLoadTag);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemViewType();
    }
}
