/*
 * Single-choice list of contact groups, where each row shows a group name and a checkbox. The
 * selection is held as one ContactGroupInfo and matched by group_id during binding, so it survives
 * reloads that bring new objects with the same ids. A tap on a row is forwarded to its checkbox.
 * The checkbox click stores that row's group and rebinds all rows, so only the matching row stays
 * checked. Callers read the choice through getSelectedContactGroup.
 */
package com.cydetec.sdk.chatui.component.contacts.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupInfo;
import com.cydetec.sdk.chatui.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ChangeContactGroupAdapter extends RecyclerView.Adapter<ChangeContactGroupAdapter.ItemViewHolder> {

    private List<ContactGroupInfo> mGroups = new ArrayList<>();

    private Context mContext;

    private ContactGroupInfo mSelectedContactGroup;

    public ChangeContactGroupAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies into the adapter's own list, so null or empty input leaves the list empty. The
     * current selection is kept even if the new data no longer contains it.
     */
    public void setDatas(List<ContactGroupInfo> datas) {
        mGroups.clear();
        if (datas != null && !datas.isEmpty()) {
            mGroups.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public ContactGroupInfo getSelectedContactGroup() {
        return mSelectedContactGroup;
    }

    public void setSelectedContactGroup(ContactGroupInfo selectedContactGroup) {
        mSelectedContactGroup = selectedContactGroup;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_contact_group, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ContactGroupInfo contactGroupInfo = mGroups.get(position);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.mGroupName.setText("" + contactGroupInfo.group_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing row taps through the checkbox keeps a single selection path, the
                // checkbox listener below.
                holder.mCheckBox.performClick();
            }
        });
        holder.mCheckBox.setEnabled(true);
        // Matches by id rather than by reference; TextUtils.equals also counts two null ids as
        // equal.
        if (mSelectedContactGroup != null && TextUtils.equals(mSelectedContactGroup.group_id, contactGroupInfo.group_id)) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click selects, and nothing deselects. Tapping an already checked box
                // toggles it off visually, but the rebind then sets it checked again.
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

        public ItemViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) ViewHelper.findView(itemView, R.id.chatui_contact_group_cb_select);
            mGroupName = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_group_name);
        }
    }
}
