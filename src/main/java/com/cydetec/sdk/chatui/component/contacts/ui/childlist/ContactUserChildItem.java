/*
 * Renders one contact row in an expandable contacts list and routes the row's taps to a
 * ContactsOperationCallback. getView inflates or recycles a row and fills in name, org, phone
 * button, contact time span, avatar, text icon and labels from the ShortUserInfo. It also
 * registers this object as the click listener for the row's buttons. onClick dispatches by button
 * id to a phone call or a chat, while onChildClick opens the user detail. Each overridden method
 * except getItemType first lets PatchProxy answer when a redirect is installed.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.childlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.FlowLayout;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ContactUserChildItem implements View.OnClickListener, IContactListChildItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor passes it to Objects.requireNonNull before storing it, and the rendering and
     * click code dereference it without further null checks.
     */
    private final ShortUserInfo mUserInfo;

    /**
     * Stored without a check; onChildClick and onClick call it directly.
     */
    private final ContactsOperationCallback mCallback;

    /**
     * When true, the row hides org name and phone button and skips attaching the phone listener.
     */
    private final boolean mIsClientOrOwner;

    public ContactUserChildItem(@NonNull ShortUserInfo userInfo,
                         ContactsOperationCallback callback,
                         boolean isClientOrOwner) {
        Objects.requireNonNull(userInfo);
        mUserInfo = userInfo;
        mCallback = callback;
        mIsClientOrOwner = isClientOrOwner;
    }

    @Override
    public int getItemType() {
        // Returns 1 where EmptyViewChildItem returns 0; getView casts a recycled view's tag to
        // this class's ViewHolder, so it must only receive views this class inflated.
        return 1;
    }

    @Override
    public View getView(@NonNull LayoutInflater inflater,
                        int groupPosition,
                        int childPosition,
                        boolean isLastChild,
                        @Nullable View convertView,
                        @NonNull ViewGroup parent,
                        @NonNull IConversationInfoCallback iCall) {
        boolean reused;
        ViewHolder holder;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent, iCall}, this, changeQuickRedirect, false, 8629, new Class[]{LayoutInflater.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class, IConversationInfoCallback.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A null convertView means a fresh row: inflate it and cache its child views in a
        // ViewHolder stored as the tag; otherwise reuse that tag and pass reused=true on to
        // loadAvatar.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            reused = false;
        } else {
            holder = (ViewHolder) convertView.getTag();
            reused = true;
        }

        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);

        // Client or owner rows hide both org name and phone button; other rows show the phone
        // button only when ContactsUtil.hasPhoneNumber is true.
        if (mIsClientOrOwner) {
            holder.orgNameTextView.setVisibility(View.GONE);
            holder.callPhoneButton.setVisibility(View.GONE);
        } else {
            ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);

            holder.callPhoneButton.setOnClickListener(this);
            holder.callPhoneButton.setVisibility(ContactsUtil.hasPhoneNumber(mUserInfo) ? View.VISIBLE : View.GONE);
        }

        // The chat button always gets this listener, so onClick receives both buttons' clicks and
        // tells them apart by view id.
        holder.goToChatButton.setOnClickListener(this);

        // The caller-supplied callback fills the first and last contact time views for this user.
        iCall.renderTimeSpan(mUserInfo, holder.comunicateFirstTv, holder.comunicateLastTv);
        Context context = convertView.getContext();
        ConvUiHelper.loadAvatar(context, mUserInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, reused);
        //文字头像
        UserConfigInfo userConfigInfo = UserConfigSP.getInstance(context).getMsgConfig();
        // The text icon appears only when the stored message config exists, enables
        // show_user_text_icon, and the user has a non-empty textIcon; otherwise it is set to GONE
        // so a recycled row does not keep an icon shown for a previous user.
        if (userConfigInfo != null && userConfigInfo.show_user_text_icon &&
                !TextUtils.isEmpty(mUserInfo.textIcon)) {
            holder.textIconImageView.setVisibility(View.VISIBLE);
            CydetecImageLoader.loadCenterInside(context, mUserInfo.textIcon,
                    R.drawable.chatui_bg_save_gallery_im,
                    R.drawable.chatui_bg_save_gallery_im,
                    holder.textIconImageView);
        } else {
            holder.textIconImageView.setVisibility(View.GONE);
        }
        //标签
        if (mUserInfo.label != null) {
            ConvUiHelper.showLabelLoc(context, mUserInfo.label.common, holder.mTagsLocContainer);
        } else {
            holder.mTagsLocContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean onChildClick(@NonNull ExpandableListView parent,
                                @NonNull View view,
                                int groupPosition,
                                int childPosition,
                                long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, view, new Integer(groupPosition), new Integer(childPosition), new Long(id)}, this, changeQuickRedirect, false, 8630, new Class[]{ExpandableListView.class, View.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A tap on the row itself opens the user detail; returning true marks the click as
        // handled.
        mCallback.goToUserDetail(mUserInfo);
        return true;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8631, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds a one-line summary of name, ucid and org through StringUtil.format with %s
        // placeholders.
        return StringUtil.format("User: name=%s, ucid=%s, org=%s",
                mUserInfo.name, mUserInfo.ucid, mUserInfo.org);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click stops here and neither the redirect nor
        // any callback runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8632, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The phone button triggers makePhoneCall, the send-message button goToUserChat; clicks
        // from any other view id do nothing.
        int id = v.getId();
        if (id == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);

        } else if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);

        }
    }

    /**
     * Looked up once per inflated row and kept as its tag, so recycled rows skip the findView
     * calls.
     */
    private static class ViewHolder {
        final ImageView avatarImageView;
        final ImageView textIconImageView;
        final TextView userNameTextView;

        final TextView orgNameTextView;

        final ImageButton callPhoneButton;

        final ImageButton goToChatButton;
        final TextView comunicateFirstTv;
        final TextView comunicateLastTv;
        final FlowLayout mTagsLocContainer;

        private ViewHolder(View root) {
            avatarImageView = ViewHelper.findView(root, R.id.chatui_iv_contacts_avatar);
            textIconImageView = ViewHelper.findView(root, R.id.chatui_iv_contacts_text_icon);
            userNameTextView = ViewHelper.findView(root, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(root, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = ViewHelper.findView(root, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = ViewHelper.findView(root, R.id.chatui_ib_contacts_send_msg);
            comunicateFirstTv = ViewHelper.findView(root, R.id.chat_ui_contacts_comunicate_time_first);
            comunicateLastTv = ViewHelper.findView(root, R.id.chat_ui_contacts_comunicate_time_last);
            mTagsLocContainer = ViewHelper.findView(root, R.id.chatui_tags_loc_container);
        }
    }
}
