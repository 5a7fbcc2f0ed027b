/*
 * Binds one group member into the shared member cell. It loads the avatar, sets the name through
 * the contacts helper using the group config, and makes the avatar open that user's profile. The
 * click is gated by the config's speak permission for each user type. Recycling removes the
 * listener so that a reused holder does not keep this member's click.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupConvDetailGroupMemberItem extends GroupConvDetailGroupMemberBaseItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ShortUserInfo mShortUserInfo;
    private final GroupConvConfig mConvConfig;
    /**
     * This base URL is passed unchanged to the profile jump and is not used anywhere else here.
     */
    private String mUserProfileBaseUrl;

    public GroupConvDetailGroupMemberItem(ShortUserInfo shortUserInfo, GroupConvConfig convConfig, String userProfileBaseUrl) {
        this.mShortUserInfo = shortUserInfo;
        this.mConvConfig = convConfig;
        this.mUserProfileBaseUrl = userProfileBaseUrl;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If the redirect hook handles binding, none of the code below runs.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11758, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because holders for type 0 come from the base class onCreateViewHolder.
        ViewHolder selfHolder = (ViewHolder) holder;
        final Context context = holder.itemView.getContext();

        // The same dimen is used for width and height, so the avatar is loaded square.
        ConvUiHelper.loadAvatar(
                context,
                mShortUserInfo.avatar,
                selfHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                false);
        ContactsUiHelper.setupGroupNikeName(mConvConfig, mShortUserInfo, selfHolder.mUserNameTextView);
        // A new listener is created on each bind and captures this item's member and context, so a
        // rebound holder clicks through to the member it now shows.
        selfHolder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends before the hook check or any
                // navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11760, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no config the jump always happens. Otherwise type 1 is blocked unless
                // canSpeakToBUser is true, and type 2 unless canSpeakToCUser is true; other types
                // pass. For example, type 2 with canSpeakToCUser false returns and no profile
                // opens.
                if (null != mConvConfig) {
                    // type 1: B-side user, type 2: C-side user
                    if (mShortUserInfo.type == 1 && !mConvConfig.canSpeakToBUser()) {
                        return;
                    }
                    if (mShortUserInfo.type == 2 && !mConvConfig.canSpeakToCUser()) {
                        return;
                    }
                }
                // Navigation is delegated to the jump dependency held by ChatUiSdk, which gets the
                // ucid, the type and the base URL.
                ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(context,mShortUserInfo.ucid,mShortUserInfo.type,mUserProfileBaseUrl);
            }
        });
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 11759, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder selfHolder = (ViewHolder) holder;
        holder.itemView.getContext();
        // Clearing the listener before the holder goes back to the pool stops a stale click from
        // opening this member's profile.
        selfHolder.mAvatarImageView.setOnClickListener(null);

        super.onViewRecycled(holder);
    }
}
