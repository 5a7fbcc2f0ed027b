/*
 * Renders a subscription account as a standalone, childless row of the contacts list and opens a
 * chat with it when tapped. getView reuses the ViewHolder kept in a recycled view's tag, then
 * binds name, description and avatar from the AccountDetailInfo. On a tap it builds a
 * ShortUserInfo from the account, so the same goToUserChat callback used for user rows can take
 * it. Like LabelListItem, it throws AssertionError if asked for children.
 */
package com.cydetec.sdk.chatui.contacts.ui.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

public class SubcriptionListItem implements IContactListItem {

    /**
     * Not null-checked in the constructor but read on every bind, so a null account fails in
     * getView.
     */
    private final AccountDetailInfo mUserInfo;
    private final ContactsOperationCallback mCallback;

    public SubcriptionListItem(AccountDetailInfo userinfo, ContactsOperationCallback callback) {
        mUserInfo = userinfo;
        mCallback = callback;
    }

    @Override
    public int getItemType() {
        // Type 3 sets these rows apart from labels (0) and user children (1).
        return 3;
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public String getGroupItemName() {
        return null;
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public View getView(LayoutInflater inflater, int groupPosition,
                        boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.chatui_item_subscription_normal, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.nameTextView.setText(mUserInfo.name);
        holder.descTextView.setText(mUserInfo.description);
        // The whole row is clickable. A fresh listener replaces the previous one on each bind, so
        // a recycled row opens the account it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the tap before any chat is
                // opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // goToUserChat takes a ShortUserInfo, so one is built from the account: accountId
                // becomes ucid, and type is set to 3, the same value getItemType returns.
                ShortUserInfo userInfo = new ShortUserInfo();
                userInfo.avatar = mUserInfo.avatar;
                userInfo.name = mUserInfo.name;
                userInfo.ucid = mUserInfo.accountId;
                userInfo.type = 3;
                mCallback.goToUserChat(userInfo);
            }
        });
        // Unlike user rows, the reload flag is always false here, even when convertView was
        // reused.
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mUserInfo.avatar, holder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        return view;
    }

    /**
     * Extending RecyclerView.ViewHolder supplies the itemView field that getView reads for the
     * avatar's context; getView stores the holder in the view's tag.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView nameTextView;
        final TextView descTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // rootView and itemView are the same view; rootView is the one given the click
            // listener.
            rootView = itemView;
            avatarImageView = ViewHelper.findView(itemView, R.id.subscription_list_avatar);
            nameTextView = ViewHelper.findView(itemView, R.id.subscription_list_name);
            descTextView = ViewHelper.findView(itemView, R.id.subscription_list_desc);
        }
    }
}
