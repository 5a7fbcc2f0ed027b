/*
 * Binds an official account search result into the one-line contact row, showing only the avatar
 * and the name, which is set up with the current search keyword; the org name and both action
 * buttons are hidden. A click on the row looks up the account id in OfficialAccountConfigManager's
 * system-user map. If the lookup finds an entry, the system account screen opens through
 * ChatUiSdk's jump dependency. If it does not, a ShortUserInfo is built from the account and
 * handed to the callback to open a chat. The bind step casts to this class's private ViewHolder,
 * so it works only with holders made by this class's onCreateViewHolder.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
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
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class OfficialAccountOneLineListItem implements IContactSearchResultListItem {
    private static final String TAG = "OfficialAccountOneLineListItem";
    /**
     * Feeds every bind and click: avatar and name fill the row, and accountId is both the lookup
     * key in the system-user map and the ucid of the fallback chat user.
     */
    private final AccountDetailInfo mAccountInfo;
    private final ContactsOperationCallback mCallback;

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The layout is the same
     * one OneLineListItem inflates, but the holder type returned is this class's own.
     */
    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_contacts_search_result_list_one_line_item,
                parent,
                false);
        return new ViewHolder(itemView);
    }

    public OfficialAccountOneLineListItem(AccountDetailInfo accountDetailInfo, ContactsOperationCallback callback) {
        mAccountInfo = accountDetailInfo;
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position, SearchContext searchContext) {
        // Throws ClassCastException if the holder was not created by this class's
        // onCreateViewHolder.
        final ViewHolder h = (ViewHolder) holder;
        final Context context = h.itemView.getContext();

        // 联系人头像
        ConvUiHelper.loadAvatar(context,
                mAccountInfo.avatar,
                h.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                false);

        // 联系人显示名称
        final String searchKeyword = searchContext.getSearchKeyword();
        ContactsUiHelper.setupText(mAccountInfo.name, h.mNameTextView, searchKeyword);

        // 机构名称
        h.mOrgNameTextView.setVisibility(View.GONE);

        h.mCallPhoneImageButton.setVisibility(View.GONE);
        h.mGotoChatImageButton.setVisibility(View.GONE);

        // 单击整个Item，进入系统账号页面，否则进入会话
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and no navigation
                // happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The map value is cast to AccountInfo. Only a null result, meaning the id is not
                // a key in the map, falls through to the chat branch.
                AccountInfo accountInfo = (AccountInfo) OfficialAccountConfigManager.getInstance().getSystemUserIdMap().get(mAccountInfo.accountId);
                if (accountInfo != null) {
                    ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(context, accountInfo, mAccountInfo.name, null);
                } else {
                    // Fallback chat user: it copies the account's avatar, name and id, and sets
                    // type to 3 before passing it to the callback.
                    ShortUserInfo userInfo = new ShortUserInfo();
                    userInfo.avatar = mAccountInfo.avatar;
                    userInfo.name = mAccountInfo.name;
                    userInfo.ucid = mAccountInfo.accountId;
                    userInfo.type = 3;
                    mCallback.goToUserChat(userInfo);
                }

            }
        });
    }

    @Override
    public int getItemViewType() {
        // Differs from the 0 returned by OneLineListItem and the 1 returned by TwoLineListItem, so
        // each item kind can be matched with its own holder factory.
        return 2;
    }

    /**
     * Looks up the five row views once per inflated row, so each bind reuses them instead of
     * searching the view tree again.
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
