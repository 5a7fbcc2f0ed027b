/*
 * Lists the members of one contact group, each row with name, organisation and avatar, and hides
 * the call and chat buttons of the row layout. mDataList is the only data: setDatas replaces it
 * wholesale, while add and del change one row and send item-level notifications so the list can
 * animate. A tap opens a chat through ContactsOperationCallback; a long press opens a one-item
 * delete dialog whose choice hands a ContactGroupMemberEvent with the user and 1 to c.Ft().p, and
 * this adapter removes rows only in del and setDatas.
 */
package com.cydetec.sdk.chatui.contacts.group.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupMemberEvent;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.c;

public class EditGroupAdapter extends RecyclerView.a {
    /**
     * Final reference, so add and del edit the same list that setDatas refills.
     */
    private final List<ShortUserInfo> mDataList = new ArrayList<>();

    private final Context mContext;

    private ContactsOperationCallback mCallback;

    public EditGroupAdapter(Context context, ContactsOperationCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void setDatas(List<ShortUserInfo> datas) {
        mDataList.clear();
        if (CollectionUtil.isNotEmpty(datas)) {
            // Unlike ChooseContactListAdapter there is no sort here: rows keep the caller's order.
            mDataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void add(ShortUserInfo info) {
        // No duplicate check, so adding the same ucid twice gives two rows. Example: with 3 rows
        // the new one lands at index 3 and notifyItemInserted(3) is sent.
        mDataList.add(info);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void del(ShortUserInfo info) {
        for (int i = 0; i < mDataList.size(); i++) {
            // Matches on ucid rather than object identity; TextUtils.equals also treats two null
            // ucids as equal.
            if (TextUtils.equals(mDataList.get(i).ucid, info.ucid)) {
                mDataList.remove(i);
                notifyItemRemoved(i);
                // Stopping after the first match keeps i valid for notifyItemRemoved; with [A, B,
                // C] and B given, index 1 is removed and reported. No match leaves the list and
                // views untouched.
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(mContext).
                inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured per bind, so on a recycled view the new listeners act on the user now shown in
        // that row.
        final ShortUserInfo mUserInfo = mDataList.get(position);
        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);
        holder.goToChatButton.setVisibility(View.GONE);

        ConvUiHelper.loadAvatar(mContext, mUserInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A single-entry menu, so the only item index is 0 and the handler does not check
                // it.
                CharSequence[] iem = {mContext.getResources().getString(R.string.chatui_delete)};
                MyAlertDialog dialog = new MyAlertDialog(mContext);
                dialog.setIcon(R.drawable.chatui_common_icon_alert_prompt)
                        .setItems(iem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, item)) {
                                    return;
                                }
                                // mDataList is left unchanged here; only del or setDatas remove
                                // rows.
                                c.Ft().p(new ContactGroupMemberEvent(mUserInfo, 1));
                            }
                        }).show();
                // Returning true consumes the long press.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Opening the chat is left to the callback given at construction.
                mCallback.goToUserChat(mUserInfo);
            }
        });
        holder.goToChatButton.setVisibility(View.GONE);
        // Both buttons are hidden on every bind, since a row here only opens a chat on tap or the
        // delete menu on long press.
        holder.callPhoneButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.v {
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        private ViewHolder(View convertView) {
            super(convertView);
            avatarImageView = (ImageView) ViewHelper.findView(convertView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(convertView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = (TextView) ViewHelper.findView(convertView, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = (ImageButton) ViewHelper.findView(convertView, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = (ImageButton) ViewHelper.findView(convertView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
