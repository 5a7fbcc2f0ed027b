/*
 * Renders one user row as a child of an expandable contacts list and sends its taps to a
 * ContactsOperationCallback. getView inflates the row layout once and keeps its subviews in a
 * ViewHolder stored as the view's tag. On every call it rebinds all fields from the held
 * ShortUserInfo, so a recycled row shows this user. Taps on the call and chat buttons come back
 * through onClick, while a tap on the row itself arrives through onChildClick and opens the user
 * detail. The isClientOrOwner flag decides whether the organization name and call button appear.
 */
package com.cydetec.sdk.chatui.contacts.ui.childlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.util.UserConfigSP;

public class ContactUserChildItem implements View.OnClickListener, IContactListChildItem {
    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;
    /**
     * When true, the row hides the organization name and the call button; the value is fixed for
     * the item's lifetime.
     */
    private final boolean mIsClientOrOwner;

    public ContactUserChildItem(ShortUserInfo userInfo, ContactsOperationCallback callback, boolean isClientOrOwner) {
        // Only userInfo is checked, since every bind and toString read its fields; the callback is
        // stored as given.
        Objects.requireNonNull(userInfo);
        mUserInfo = userInfo;
        mCallback = callback;
        mIsClientOrOwner = isClientOrOwner;
    }

    @Override
    public View getView(LayoutInflater inflater, int groupPosition, int childPosition, boolean isLastChild,
                        View convertView, ViewGroup parent, IConversationInfoCallback conversationInfoCallback) {
        View view;
        final boolean needReload;
        final ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its holder attached as the tag. A reused view already carries a ViewHolder from an
        // earlier call.
        if (convertView == null) {
            view = inflater.inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            needReload = false;
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // needReload is true only for a reused row whose avatar view was bound before; it is
            // passed straight to loadAvatar.
            needReload = true;
        }
        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        // Both branches set visibility explicitly because a recycled row keeps the other branch's
        // state. For example, a row last bound with the flag true arrives with the call button
        // GONE and must be made VISIBLE again.
        if (mIsClientOrOwner) {
            holder.orgNameTextView.setVisibility(View.GONE);
            holder.callPhoneButton.setVisibility(View.GONE);
        } else {
            ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);
            // This item is the listener, so the button's click reaches onClick together with this
            // row's user.
            holder.callPhoneButton.setOnClickListener(this);
            holder.callPhoneButton.setVisibility(View.VISIBLE);
        }
        holder.goToChatButton.setOnClickListener(this);
        // The first and last time fields are filled by the caller-supplied callback rather than
        // here, so conversationInfoCallback must not be null.
        conversationInfoCallback.renderTimeSpan(mUserInfo, holder.comunicateFirstTv, holder.comunicateLastTv);

        Context context = view.getContext();
        ConvUiHelper.loadAvatar(context, mUserInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, needReload);
        // The text icon shows only if a message config exists, its show_user_text_icon is set and
        // the user has a non-empty textIcon. Every other case sets it GONE, so a recycled row does
        // not keep an earlier user's icon.
        UserConfigInfo useConfInfo = UserConfigSP.getInstance(context).getMsgConfig();
        if (useConfInfo != null) {
            if (useConfInfo.show_user_text_icon && !TextUtils.isEmpty(mUserInfo.textIcon)) {
                holder.textIconImageView.setVisibility(View.VISIBLE);
                CydetecImageLoader.loadCenterInside(context, mUserInfo.textIcon, R.drawable.chatui_bg_save_gallery_im,
                        R.drawable.chatui_bg_save_gallery_im, holder.textIconImageView);
            } else {
                holder.textIconImageView.setVisibility(View.GONE);
            }
        } else {
            holder.textIconImageView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true tells ExpandableListView the child click was handled.
        mCallback.goToUserDetail(mUserInfo);
        return true;
    }

    @Override
    public String toString() {
        return StringUtil.format("User: name=%s, ucid=%s, org=%s", mUserInfo.name, mUserInfo.ucid, mUserInfo.org);
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge ends the click here, so neither callback runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        // One listener serves both buttons, so the view id picks the action; any other id does
        // nothing.
        int viewId = view.getId();
        if (viewId == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (viewId == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    @Override
    public int getItemType() {
        // Type 1 marks user child rows; LabelListItem returns 0 and SubcriptionListItem 3.
        return 1;
    }

    /**
     * Caches the row's subviews, looked up once per inflation, so a recycled view is rebound
     * without new lookups.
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

        private ViewHolder(View view) {
            avatarImageView = ViewHelper.findView(view, R.id.chatui_iv_contacts_avatar);
            textIconImageView = ViewHelper.findView(view, R.id.chatui_iv_contacts_text_icon);
            userNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = ViewHelper.findView(view, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = ViewHelper.findView(view, R.id.chatui_ib_contacts_send_msg);

            comunicateFirstTv = ViewHelper.findView(view, R.id.chat_ui_contacts_comunicate_time_first);
            comunicateLastTv = ViewHelper.findView(view, R.id.chat_ui_contacts_comunicate_time_last);
        }
    }
}
