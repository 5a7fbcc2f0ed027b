/*
 * Shows contact groups as rows with a checkbox and lets the user pick at most one. The pick is
 * held in mSelectedContactGroup and matched to rows by group_id. Tapping a row forwards to its
 * checkbox, whose listener records that row's group and redraws every row, so only the matching
 * row stays checked. Callers fill the list with setDatas and read the pick with
 * getSelectedContactGroup.
 */
package com.cydetec.sdk.chatui.contacts.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeContactGroupAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ContactGroupInfo> mGroups = new ArrayList<>();

    /**
     * Null means nothing is selected. Matching is by group_id, so a different object carrying the
     * same id still shows as checked.
     */
    private ContactGroupInfo mSelectedContactGroup;

    public ChangeContactGroupAdapter(Context context) {
        mContext = context;
    }

    // Reports the bind to analytics, then delegates to the typed overload.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ItemViewHolder) holder, position);
    }

    /**
     * Copies into the adapter's own list. Null or empty input leaves the list empty and still
     * refreshes the view.
     */
    public void setDatas(List<ContactGroupInfo> groupInfos) {
        mGroups.clear();
        if (groupInfos != null && !groupInfos.isEmpty()) {
            mGroups.addAll(groupInfos);
        }
        notifyDataSetChanged();
    }

    public ContactGroupInfo getSelectedContactGroup() {
        return mSelectedContactGroup;
    }

    /**
     * Refreshes all rows so the checkbox states follow the new selection.
     */
    public void setSelectedContactGroup(ContactGroupInfo selectedContactGroup) {
        mSelectedContactGroup = selectedContactGroup;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_contact_group, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Listeners are set again on every bind because holders are recycled and must act on the row's
     * current group.
     */
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ContactGroupInfo contactGroupInfo = mGroups.get(position);
        holder.mGroupName.setText("" + contactGroupInfo.group_name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Routes a row tap through the checkbox so both paths share one selection handler.
                holder.mCheckBox.performClick();
            }
        });

        holder.mCheckBox.setEnabled(true);
        // Checked state is set explicitly on every bind so a recycled holder does not keep an old
        // check. Tapping an already-checked box toggles it off, but the rebind sets it checked
        // again, so the list never clears a selection.
        if (mSelectedContactGroup != null && TextUtils.equals(mSelectedContactGroup.group_id, contactGroupInfo.group_id)) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }

        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Stores the group captured at bind time, which is the row that was tapped.
                mSelectedContactGroup = contactGroupInfo;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final CheckBox mCheckBox;
        final TextView mGroupName;

        public ItemViewHolder(View view) {
            super(view);
            mCheckBox = ViewHelper.findView(view, R.id.chatui_contact_group_cb_select);
            mGroupName = ViewHelper.findView(view, R.id.chatui_tv_contacts_group_name);
        }
    }
}
