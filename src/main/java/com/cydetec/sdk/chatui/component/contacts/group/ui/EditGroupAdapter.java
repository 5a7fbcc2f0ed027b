/*
 * Backs a RecyclerView that lists the members of a contact group, each row with name, organisation
 * and avatar. setDatas replaces the whole list, while add and del change one row at a time with
 * item-level notifications. Tapping a row hands the user to
 * ContactsOperationCallback.goToUserChat. Long-pressing a row opens a one-item delete dialog whose
 * choice is posted on IMEventBus as a ContactGroupMemberEvent instead of removing the row here.
 * The row therefore stays until the list is changed through del or setDatas.
 */
package com.cydetec.sdk.chatui.component.contacts.group.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupMemberEvent;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class EditGroupAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context mContext;
    /**
     * Owned list: setDatas copies into it, while add and del change it in place.
     */
    private final List<ShortUserInfo> mDataList = new ArrayList<>();
    private ContactsOperationCallback mCallback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The bind is reported to analytics, then passed to the typed overload; the cast matches
        // the holder type onCreateViewHolder is declared to return.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, i);
        onBindViewHolder((ViewHolder) holder, i);
    }

    public EditGroupAdapter(Context context, ContactsOperationCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * A null or empty argument, as judged by CollectionUtil.isNotEmpty, leaves an empty list. No
     * sorting is done, so rows keep the caller's order.
     */
    public void setDatas(List<ShortUserInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8344, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mDataList.clear();
        if (CollectionUtil.isNotEmpty(data)) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the user at the end and notifies only that position; for example, with 3 rows the
     * new user lands at index 3. There is no duplicate check, so adding a user who is already
     * present shows that user twice.
     */
    public void add(ShortUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 8345, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        mDataList.add(userInfo);
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * Matches by ucid rather than by object identity and removes only the first match. If no row
     * has that ucid, nothing changes and nothing is notified.
     */
    public void del(ShortUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 8346, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(mDataList.get(i).ucid, userInfo.ucid)) {
                mDataList.remove(i);
                // The removed index is notified, so the rows after it shift up by one.
                notifyItemRemoved(i);
                // Stopping here also avoids continuing the loop over indices that shifted after
                // the removal.
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8347, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 8348, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Final so that the anonymous listeners below capture this row's user; rebinding a
        // recycled view replaces both listeners.
        final ShortUserInfo mUserInfo = mDataList.get(i);
        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);
        // The chat shortcut button is hidden because a tap on the whole row already opens the
        // chat.
        holder.goToChatButton.setVisibility(View.GONE);
        ConvUiHelper.loadAvatar(mContext, mUserInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8350, new Class[]{View.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // The dialog has a single item, so the chosen index is always 0 and is not read.
                CharSequence[] items = {mContext.getResources().getString(R.string.chatui_delete)};
                new MyAlertDialog(mContext)
                        .setIcon(R.drawable.chatui_common_icon_alert_prompt)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8351, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The member is posted with the value 1 instead of being deleted
                                // here; the row stays until del or setDatas changes the list.
                                IMEventBus.get().post(new ContactGroupMemberEvent(mUserInfo, 1));
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the click listener does not also
                // fire on release after the dialog is shown.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8352, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A short tap opens a chat with this member through the callback passed to the
                // constructor.
                mCallback.goToUserChat(mUserInfo);
            }
        });
        holder.goToChatButton.setVisibility(View.GONE);
        // The call button is hidden too, so rows here offer no phone action.
        holder.callPhoneButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8349, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return mDataList.size();
    }

    /**
     * Static, so it keeps no reference to the adapter. Its private constructor is still reachable
     * from the enclosing adapter's onCreateViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        private ViewHolder(View itemView) {
            super(itemView);
            avatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
