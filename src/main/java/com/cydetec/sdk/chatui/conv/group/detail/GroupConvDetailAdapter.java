/*
 * Backs the group detail RecyclerView with a list of self-binding items. Each item reports its own
 * view type and binds or releases its own holder, while the adapter only maps view types to holder
 * factories.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailGroupMemberItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailMemberSelectListItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDetailSettingsItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvMoreMembersSearchItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupDetaileTopHeader;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupRoleContainerItem;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.IGroupConvDetailListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊详情Adapter
 */
public class GroupConvDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Owned copy of the rows; replaced as a whole by updateDataList.
     */
    private final List<IGroupConvDetailListItem> mDataList = new ArrayList<>();

    public GroupConvDetailAdapter(Context context) {
        mContext = context;
    }

    public void updateDataList(List<IGroupConvDetailListItem> dataList) {
        // Copies the given items into this list, so the caller's list can change afterwards
        // without affecting the adapter; a full refresh follows because no change positions are
        // computed.
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getItemViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every item's getItemViewType must return one of these listed codes; any other value
        // throws AssertionError when the holder is created.
        switch (viewType) {
            case 0:
                return GroupConvDetailGroupMemberItem.onCreateViewHolder(viewGroup);
            case 1:
                return GroupConvDetailSettingsItem.onCreateViewHolder(viewGroup);
            case 6:
                return GroupConvDetailMemberSelectListItem.onCreateViewHolder(viewGroup);
            case 3:
                return GroupConvMoreMembersSearchItem.onCreateViewHolder(viewGroup);
            case 5:
                return GroupRoleContainerItem.onCreateViewHolder(viewGroup);
            case 4:
                return GroupDetaileTopHeader.onCreateViewHolder(viewGroup);
            default:
                throw new AssertionError("unknown viewType = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AnalyticsEventsBridge.onBindViewHolder(this, viewHolder, i);
        // Each row binds its own holder, and the item type must match the holder created for its
        // view type.
        mDataList.get(i).onBindViewHolder(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // A holder no longer tied to a data position reports NO_POSITION, and indexing the list
        // with it would throw, so no item is notified.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mDataList.get(position).onViewRecycled(holder);
    }
}
