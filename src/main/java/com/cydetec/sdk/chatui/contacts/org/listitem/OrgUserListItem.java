/*
 * One member row of the organization list, holding a user and an operations callback. Binding
 * fills in the name, organization and avatar and routes taps through the callback. Tapping the row
 * opens the user's detail, the phone button places a call and the message button opens a chat. The
 * holder class is private, so only holders made by this class's onCreateViewHolder can be bound.
 */
package com.cydetec.sdk.chatui.contacts.org.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class OrgUserListItem implements View.OnClickListener, IOrgListItem {
    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;

    public OrgUserListItem(ShortUserInfo userInfo, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_item_org_user, parent, false);
        return new OrgUserItemViewHolder(itemView);
    }

    /**
     * Looks up the five child views once, when the holder is created, so that binding only sets
     * values.
     */
    private static class OrgUserItemViewHolder extends RecyclerView.v {
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        public OrgUserItemViewHolder(View itemView) {
            super(itemView);
            avatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.v viewHolder,
                                 Object imageLoadTag) {
        // The cast succeeds only for holders made by this class's factory, and the adapter ensures
        // that by routing type code 1 there.
        OrgUserItemViewHolder holder = (OrgUserItemViewHolder) viewHolder;
        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);
        // Listeners are set on every bind because holders are reused across rows. This item
        // becomes the listener, so a tap acts on the user bound most recently.
        holder.callPhoneButton.setOnClickListener(this);
        holder.callPhoneButton.setVisibility(View.VISIBLE);
        holder.goToChatButton.setOnClickListener(this);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                mCallback.goToUserDetail(mUserInfo);
            }
        });

        // Width and height both use the list avatar size resource, so the avatar is requested
        // square.
        ConvUiHelper.loadAvatar(holder.itemView.getContext(),
                mUserInfo.avatar,
                holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                false);
    }

    @Override
    public void onClick(View view) {

        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        int id = view.getId();
        // Only the two buttons reach this method, because the row itself gets its own listener in
        // onBindViewHolder.
        if (id == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
