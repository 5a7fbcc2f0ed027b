/*
 * Binds a person search result (ShortUserInfo) into the one-line row. It fills the avatar, then
 * has ContactsUiHelper set the name and org name using the current search keyword. The item itself
 * listens to both action buttons and picks by view id whether to place a call or open a chat. A
 * separate anonymous listener on the whole row opens the user's detail page. Every action goes
 * through the ContactsOperationCallback given at construction, after the analytics bridge has had
 * a chance to consume the click.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Implements OnClickListener so that one instance can serve both action buttons, which onClick
 * tells apart by view id.
 */
public class OneLineListItem implements View.OnClickListener, IContactSearchResultListItem {

    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_contacts_search_result_list_one_line_item,
                parent,
                false);
        return new ViewHolder(itemView);
    }

    public OneLineListItem(ShortUserInfo userInfo, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position, SearchContext searchContext) {
        final ViewHolder h = (ViewHolder) holder;

        // 联系人头像
        ConvUiHelper.loadAvatar(h.itemView.getContext(),
                mUserInfo.avatar,
                h.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                false);

        // 联系人显示名称
        final String searchKeyword = searchContext.getSearchKeyword();
        ContactsUiHelper.setupSearchResultUserName(mUserInfo, h.mNameTextView, searchKeyword);

        // 机构名称
        ContactsUiHelper.setupSearchResultOrgName(mUserInfo, h.mOrgNameTextView, searchKeyword);

        // 单击电话图标，实现拨打电话
        h.mCallPhoneImageButton.setOnClickListener(this);

        // 单击信息图标，实现发送消息
        h.mGotoChatImageButton.setOnClickListener(this);

        // 单击整个Item，进入联系人详情
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The row click goes to the detail page, while the two buttons lead to a call or a
                // chat.
                mCallback.goToUserDetail(mUserInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends handling, so neither the call nor the
        // chat is started.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        /**
         * 点击：
         * 1，点击拨打电话
         * 2，发送消息
         */
        final int viewId = v.getId();
        // Compares against the same ids the holder used to find the buttons; a click from any
        // other view matches neither branch and does nothing.
        if (viewId == R.id.chatui_ib_contacts_call_phone) {// 电话
            mCallback.makePhoneCall(mUserInfo);
        } else if (viewId == R.id.chatui_ib_contacts_send_msg) {// 发消息
            mCallback.goToUserChat(mUserInfo);
        }
    }

    @Override
    public int getItemViewType() {
        // View type 0 marks person rows, set apart from the official account row (2) and the
        // two-line rows (1).
        return 0;
    }

    /**
     * Private, so only this class's onCreateViewHolder can produce the holder that
     * onBindViewHolder casts to.
     */
    private static class ViewHolder extends RecyclerView.v {

        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mOrgNameTextView;
        final ImageButton mCallPhoneImageButton;
        final ImageButton mGotoChatImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mOrgNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            mCallPhoneImageButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            mGotoChatImageButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
