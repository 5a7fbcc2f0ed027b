/*
 * Shows one subscription account as a list row with avatar, name and description, and opens a chat
 * with that account when tapped. The fragment creates each item with an AccountDetailInfo and a
 * ContactsOperationCallback. The holder is built by the static onCreateViewHolder, which inflates
 * the row and caches its child views. onBindViewHolder fills those views and attaches a click
 * handler that turns the account into a ShortUserInfo and passes it to the callback.
 */
package com.cydetec.sdk.chatui.component.contacts.subscription.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SubscriptionNormalListItem implements ISubscriptionListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are set once in the constructor and read on every bind and click.
     */
    private final AccountDetailInfo mUserInfo;
    private final ContactsOperationCallback mCallback;

    public SubscriptionNormalListItem(AccountDetailInfo userInfo, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8543, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxy.isSupported) {
            viewHolder = (RecyclerView.ViewHolder) proxy.result;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chatui_item_subscription_normal, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object payload) {
        if (PatchProxy.proxy(new Object[]{holder, payload}, this, changeQuickRedirect, false, 8544, new Class[]{RecyclerView.ViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast only succeeds for holders created by this class's onCreateViewHolder, so this
        // item must be bound only to rows of view type 1.
        ViewHolder normalHolder = (ViewHolder) holder;
        normalHolder.nameTextView.setText(mUserInfo.name);
        normalHolder.descTextView.setText(mUserInfo.description);

        // A new listener is set on every bind, so a recycled row always opens the account it
        // currently shows rather than one it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // If the analytics bridge returns 1, the click is consumed and no chat is opened.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8545, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Copies avatar, name and accountId into a ShortUserInfo, with accountId becoming
                // ucid, and fixes its type at 3 before handing it to the callback.
                ShortUserInfo shortUserInfo = new ShortUserInfo();
                shortUserInfo.avatar = mUserInfo.avatar;
                shortUserInfo.name = mUserInfo.name;
                shortUserInfo.ucid = mUserInfo.accountId;
                shortUserInfo.type = 3;
                mCallback.goToUserChat(shortUserInfo);
            }
        });
        // Width and height both use chatui_contacts_list_avatar_size, so the avatar is requested
        // at a square size.
        ConvUiHelper.loadAvatar(normalHolder.itemView.getContext(), mUserInfo.avatar,
                normalHolder.avatarImageView, R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);
    }

    @Override
    public int getItemViewType() {
        // View type 1 marks an account row, apart from loading (0) and empty (2).
        return 1;
    }

    /**
     * Looks up the child views once when the holder is created, so binding does not search the
     * row's layout again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView nameTextView;
        final TextView descTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.subscription_list_avatar);
            nameTextView = (TextView) ViewHelper.findView(itemView, R.id.subscription_list_name);
            descTextView = (TextView) ViewHelper.findView(itemView, R.id.subscription_list_desc);
        }
    }
}
