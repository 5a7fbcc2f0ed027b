/*
 * Feeds a RecyclerView from a list of IOrgListItem objects, where each item reports its own view
 * type and binds its own holder. The list holds either user rows, a single loading row or a single
 * empty row. setItems falls back to the empty row when it gets null or an empty list.
 * onCreateViewHolder maps the type codes 0, 1 and 2 back to the matching item class's static
 * factory.
 */
package com.cydetec.sdk.chatui.contacts.org;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.contacts.org.listitem.OrgEmptyItem;
import com.cydetec.sdk.chatui.contacts.org.listitem.OrgLoadingItem;
import com.cydetec.sdk.chatui.contacts.org.listitem.OrgUserListItem;

import java.util.ArrayList;
import java.util.List;

public class OrgListAdapter extends RecyclerView.a<RecyclerView.v> {
    private final List<IOrgListItem> mItems = new ArrayList<>();
    /**
     * Passed unchanged to each item's onBindViewHolder.
     */
    private final Object mImageLoadTag;

    public OrgListAdapter(Object imageLoadTag) {
        mImageLoadTag = imageLoadTag;
    }

    /**
     * The elements are copied into mItems, so later changes to the caller's list are not shown
     * until setItems is called again.
     */
    public void setItems(List<IOrgListItem> items) {
        if (CollectionUtil.isEmpty(items)) {
            showEmptyView();
        } else {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void showLoadingView() {
        mItems.clear();
        mItems.add(new OrgLoadingItem());
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        mItems.clear();
        mItems.add(new OrgEmptyItem());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.v onCreateViewHolder(ViewGroup parent, int viewType) {
        // These codes must match getItemViewType of OrgLoadingItem (0), OrgUserListItem (1) and
        // OrgEmptyItem (2), and any other value throws.
        switch (viewType) {
            case 0:
                return OrgLoadingItem.onCreateViewHolder(parent);
            case 1:
                return OrgUserListItem.onCreateViewHolder(parent);
            case 2:
                return OrgEmptyItem.onCreateViewHolder(parent);
            default:
                throw new AssertionError("unknown view type = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this,holder,position);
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
