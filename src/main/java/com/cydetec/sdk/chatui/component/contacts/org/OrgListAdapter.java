/*
 * Drives the organization list. The backing list holds either a single loading row, a single empty
 * row, or one row per user. showLoadingView and showEmptyView swap in a one-item placeholder,
 * while setItems installs real rows or falls back to the empty row. Each item reports its own view
 * type and binds its own holder, and onCreateViewHolder maps that type to the matching item
 * class's static factory.
 */
package com.cydetec.sdk.chatui.component.contacts.org;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.component.contacts.org.listitem.IOrgListItem;
import com.cydetec.sdk.chatui.component.contacts.org.listitem.OrgEmptyItem;
import com.cydetec.sdk.chatui.component.contacts.org.listitem.OrgLoadingItem;
import com.cydetec.sdk.chatui.component.contacts.org.listitem.OrgUserListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class OrgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed unchanged to every item bind, so items can tag their image loads with it.
     */
    private final Object mImageLoadTag;
    private final List<IOrgListItem> mItems = new ArrayList<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    public OrgListAdapter(Object imageLoadTag) {
        mImageLoadTag = imageLoadTag;
    }

    public void setItems(List<IOrgListItem> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 8362, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input shows the empty row rather than a blank list, so a finished request
        // with no users looks different from one still loading.
        if (CollectionUtil.isEmpty(datas)) {
            showEmptyView();
        } else {
            // The non-empty path replaces the whole list, including any loading or empty
            // placeholder.
            mItems.clear();
            mItems.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mItems.clear();
        // Exactly one item, so getItemCount is 1 while a request runs.
        mItems.add(new OrgLoadingItem());
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mItems.clear();
        mItems.add(new OrgEmptyItem());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8365, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        RecyclerView.ViewHolder holder;
        // view types: 0 loading, 1 user, 2 empty
        switch (viewType) {
            case 0:
                holder = OrgLoadingItem.onCreateViewHolder(parent);
                break;
            case 1:
                holder = OrgUserListItem.onCreateViewHolder(parent);
                break;
            case 2:
                holder = OrgEmptyItem.onCreateViewHolder(parent);
                break;
            default:
                throw new AssertionError("unknown view type = " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The analytics bridge is told about every bind, even one that PatchProxy then takes over.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8366, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        IOrgListItem item = mItems.get(position);
        // The item binds the holder itself. This works because the holder's type came from the
        // same item's getItemViewType, so that item's factory made it.
        item.onBindViewHolder(holder, mImageLoadTag);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8367, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8368, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Taking the type from the item keeps holder creation and binding in step. For example,
        // after showLoadingView, position 0 is the loading item, reports type 0 and gets its
        // holder from OrgLoadingItem.
        return mItems.get(position).getItemViewType();
    }
}
