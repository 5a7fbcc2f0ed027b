/*
 * Shows one row per contact group with its name and member count, and opens EditGroupActivity for
 * a group when its row is tapped. setDatas copies the given list into mGroups, which binding and
 * getItemCount read.
 */
package com.cydetec.sdk.chatui.contacts.group.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.group.EditGroupActivity;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.a {

    private List<ContactGroupInfo> mGroups = new ArrayList<>();

    private Context mContext;

    public GroupListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((GroupViewHolder) holder, position);
    }

    /**
     * Null or empty input clears the rows; notifyDataSetChanged runs either way.
     */
    public void setDatas(List<ContactGroupInfo> groups) {
        mGroups.clear();
        if (CollectionUtil.isNotEmpty(groups)) {
            mGroups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_contacts_group, parent, false);
        return new GroupViewHolder(view);
    }

    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final ContactGroupInfo contactGroupInfo = mGroups.get(position);
        // The format resource receives the name first and the member count second, so a group
        // "Team" with 4 members fills the two placeholders in that order.
        holder.mGroupNameTv.setText(mContext.getResources().getString(R.string.chatui_contacts_group_name_count,
                contactGroupInfo.group_name, contactGroupInfo.group_member_count));
        // The listener is replaced on each bind, so a recycled row opens the group now shown in
        // it, passing both its name and its id.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                Intent intent = EditGroupActivity.getStartIntent(mContext, contactGroupInfo.group_name,
                        contactGroupInfo.group_id);
                // Started from the context given to the constructor, which must be able to start
                // an activity.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    static class GroupViewHolder extends RecyclerView.v {
        final View mRootView;
        final TextView mGroupNameTv;

        public GroupViewHolder(View rootView) {
            super(rootView);
            this.mRootView = rootView;
            mGroupNameTv = (TextView) rootView.findViewById(R.id.tv_group_name);
        }
    }
}
