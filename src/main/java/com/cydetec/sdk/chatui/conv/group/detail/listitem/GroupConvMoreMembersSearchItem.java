/*
 * Shows one group member as a RecyclerView row in the group conversation detail list, with a
 * nickname and avatar and, depending on settings, an organisation name plus call and chat buttons.
 * The constructor decides once, from the member's type and the group config, whether chatting is
 * allowed. onBindViewHolder then fills the ViewHolder made by the static onCreateViewHolder and
 * registers this item as the click listener. Button taps come back through onClick and go to the
 * supplied ContactsOperationCallback, and onViewRecycled clears the listeners when the row is
 * reused.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class GroupConvMoreMembersSearchItem implements View.OnClickListener, IGroupConvDetailListItem {

    /**
     * Inflates the member row layout without attaching it to the parent, as RecyclerView requires,
     * and wraps it in the private ViewHolder that onBindViewHolder later casts to.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_group_more_member, parent, false);
        return new ViewHolder(view);
    }

    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;
    private final boolean mShowPhoneDail;
    private GroupConvConfig mGroupConvConfig;
    /**
     * Stays false unless the constructor matches the member's type to a matching permission in the
     * group config.
     */
    private boolean mCanSpeakToPeople;

    /**
     * userInfo must not be null, because toString, onClick and binding all read it, while a null
     * groupConvConfig just leaves chat off. Example: a member with type 2 gets the chat button
     * only when canSpeakToCUser() returns true, and types other than 1 and 2 never get it.
     */
    public GroupConvMoreMembersSearchItem(ShortUserInfo userInfo, ContactsOperationCallback callback, boolean showPhoneDail, GroupConvConfig groupConvConfig) {
        Objects.requireNonNull(userInfo);
        mGroupConvConfig = groupConvConfig;
        if (mGroupConvConfig != null) {
            if (userInfo.type == 1 && mGroupConvConfig.canSpeakToBUser()) {
                mCanSpeakToPeople = true;
            }
            if (userInfo.type == 2 && mGroupConvConfig.canSpeakToCUser()) {
                mCanSpeakToPeople = true;
            }
        }
        mShowPhoneDail = showPhoneDail;
        mUserInfo = userInfo;
        mCallback = callback;
    }

    @Override
    public String toString() {
        return StringUtil.format("User: name=%s, ucid=%s, org=%s", mUserInfo.name, mUserInfo.ucid, mUserInfo.org);
    }

    @Override
    public void onClick(View v) {
        // Routes by the tapped view's id, so only the call and send-message buttons reach the
        // callback and any other view is ignored.
        int i = v.getId();
        if (i == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (i == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        ContactsUiHelper.setupGroupNikeName(mGroupConvConfig, mUserInfo, viewHolder.userNameTextView);

        // The org name and call button show only when the page switch (true if unset) and the
        // constructor flag are both on, and otherwise both are hidden. Even when shown, the call
        // button is hidden if the member has no phone number.
        if (ChatUiSdk.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.group.capable_of_modify_group.boolean", true) && mShowPhoneDail) {
            ContactsUiHelper.setupOrgName(mUserInfo, viewHolder.orgNameTextView);
            viewHolder.callPhoneButton.setOnClickListener(this);
            viewHolder.callPhoneButton.setVisibility(ContactsUtil.hasPhoneNumber(mUserInfo) ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.orgNameTextView.setVisibility(View.GONE);
            viewHolder.callPhoneButton.setVisibility(View.GONE);
        }

        // Visibility is set in both branches because holders are reused, so a row bound earlier
        // for a chat-enabled member must not leave the button showing.
        if (!mCanSpeakToPeople) {
            viewHolder.goToChatButton.setVisibility(View.GONE);
        } else {
            viewHolder.goToChatButton.setOnClickListener(this);
            viewHolder.goToChatButton.setVisibility(View.VISIBLE);
        }

        ConvUiHelper.loadAvatar(viewHolder.avatarImageView.getContext(), mUserInfo.avatar, viewHolder.avatarImageView, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, true);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Clears every listener, including ones this class never sets, so a recycled holder cannot
        // deliver clicks to this item.
        viewHolder.rootView.setOnClickListener(null);
        viewHolder.avatarImageView.setOnClickListener(null);
        viewHolder.userNameTextView.setOnClickListener(null);
        viewHolder.orgNameTextView.setOnClickListener(null);
        viewHolder.callPhoneButton.setOnClickListener(null);
        viewHolder.goToChatButton.setOnClickListener(null);
    }

    @Override
    public int getItemViewType() {
        // View type 3 is how RecyclerView tells this row kind apart from others, such as the
        // header's 4, when it picks a holder.
        return 3;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final ImageButton callPhoneButton;
        final ImageButton goToChatButton;

        private ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.avatarImageView = (ImageView) ViewHelper.findView(rootView, R.id.chatui_iv_contacts_avatar);
            this.userNameTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_user_name);
            this.orgNameTextView = (TextView) ViewHelper.findView(rootView, R.id.chatui_tv_contacts_org_name);
            this.callPhoneButton = (ImageButton) ViewHelper.findView(rootView, R.id.chatui_ib_contacts_call_phone);
            this.goToChatButton = (ImageButton) ViewHelper.findView(rootView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
