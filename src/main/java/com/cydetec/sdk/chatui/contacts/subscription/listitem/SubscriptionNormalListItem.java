/*
 * Row for one subscription account. It keeps the account and a contacts callback, fills name,
 * description and avatar into a holder made by its own static factory, and opens a chat with that
 * account on click. The holder is cast to this class's own holder type, so binding only works for
 * holders created through view type 1.
 */
package com.cydetec.sdk.chatui.contacts.subscription.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * 订阅号列表普通Item
 */

public class SubscriptionNormalListItem implements ISubscriptionListItem {
    private final AccountDetailInfo mUserInfo;
    private final ContactsOperationCallback mCallback;

    public SubscriptionNormalListItem(AccountDetailInfo userInfo,
                                      ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_item_subscription_normal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.v vh, Object object) {
        // The cast fails for any holder not made by onCreateViewHolder above, which is why the
        // view type and the factory must match.
        ViewHolder holder = (ViewHolder) vh;
        holder.nameTextView.setText(mUserInfo.name);
        holder.descTextView.setText(mUserInfo.description);

        // A new listener is set on every bind because holders are reused across rows; it reads
        // this item's account, not whatever the holder showed before.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics hook returns 1, the click stops here and no chat opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Copies the fields the chat needs into a ShortUserInfo, using the account id as
                // its ucid.
                ShortUserInfo userInfo = new ShortUserInfo();
                userInfo.avatar = mUserInfo.avatar;
                userInfo.name = mUserInfo.name;
                userInfo.ucid = mUserInfo.accountId;
                // 订阅号类型
                userInfo.type = 3;
                mCallback.goToUserChat(userInfo);
            }
        });

        // Width and height both use the same contacts list avatar size dimen.
        ConvUiHelper.loadAvatar(
                holder.itemView.getContext(),
                mUserInfo.avatar,
                holder.avatarImageView,
                com.cydetec.sdk.chatui.R.dimen.chatui_contacts_list_avatar_size,
                com.cydetec.sdk.chatui.R.dimen.chatui_contacts_list_avatar_size,
                false);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    private static class ViewHolder extends RecyclerView.v {
        final View rootView;
        final ImageView avatarImageView;
        final TextView nameTextView;
        final TextView descTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // rootView is the same view as itemView; the three children are looked up once here so
            // that each bind skips the search.
            this.rootView = itemView;
            this.avatarImageView = ViewHelper.findView(rootView, R.id.subscription_list_avatar);
            this.nameTextView = ViewHelper.findView(rootView, R.id.subscription_list_name);
            this.descTextView = ViewHelper.findView(rootView, R.id.subscription_list_desc);
        }
    }
}
