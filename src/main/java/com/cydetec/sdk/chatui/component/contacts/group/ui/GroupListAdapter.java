/*
 * Shows contact groups in a RecyclerView, one row per group with its name and member count, and
 * opens the group editor when a row is tapped. setDatas replaces the whole backing list and
 * redraws the list, and getItemCount and the typed onBindViewHolder read that same list, so
 * positions always index into the last list given. Most methods first ask PatchProxy whether the
 * call is supported; if it is, they return its result and skip their own body.
 */
package com.cydetec.sdk.chatui.component.contacts.group.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupInfo;
import com.cydetec.sdk.chatui.component.contacts.group.EditGroupActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Owned by the adapter and filled only by copying in setDatas, so later changes to the
     * caller's list don't reach it.
     */
    private List<ContactGroupInfo> mGroups = new ArrayList<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The untyped RecyclerView entry point tells the analytics bridge about the bind, then casts
     * and forwards to the typed overload. The cast holds because this class's onCreateViewHolder
     * builds only GroupViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((GroupViewHolder) holder, position);
    }

    public GroupListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<ContactGroupInfo> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 8353, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is cleared before the emptiness check, so a null or empty argument leaves an
        // empty list and not the old groups.
        mGroups.clear();
        if (CollectionUtil.isNotEmpty(datas)) {
            mGroups.addAll(datas);
        }
        // A full refresh, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8354, new Class[]{ViewGroup.class, Integer.TYPE}, GroupViewHolder.class);
        if (proxyResult.isSupported) {
            return (GroupViewHolder) proxyResult.result;
        }
        // Inflated with attachToRoot false: RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_contacts_group, parent, false);
        return new GroupViewHolder(itemView);
    }

    public void onBindViewHolder(GroupViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8355, new Class[]{GroupViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final ContactGroupInfo contactGroupInfo = mGroups.get(position);
        // The format string gets the name first and the count second. For example, a group named
        // Team with 5 members fills the two placeholders in that order.
        String showName = mContext.getResources().getString(R.string.chatui_contacts_group_name_count,
                contactGroupInfo.group_name, contactGroupInfo.group_member_count);
        holder.mGroupNameTv.setText(showName);
        // A new listener is set on every bind, so a recycled row opens the group it now shows.
        // That group is captured through the final contactGroupInfo.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge ends the click here, before any
                // navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8357, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The editor receives the group's name and id, and it is started from the context
                // given to the constructor.
                Intent intent = EditGroupActivity.getStartIntent(mContext, contactGroupInfo.group_name, contactGroupInfo.group_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8356, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mGroups.size();
    }

    /**
     * Holds the row root, which is the click target, and the single text view that shows the
     * formatted name.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final View mRootView;
        final TextView mGroupNameTv;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.mRootView = itemView;
            mGroupNameTv = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
