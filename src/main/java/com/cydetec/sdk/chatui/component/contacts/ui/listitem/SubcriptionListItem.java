/*
 * Displays one subscription account as a childless contacts-list row showing its name, description
 * and avatar. On a tap it converts the stored AccountDetailInfo into a ShortUserInfo, with the
 * account id as ucid and type 3, and passes that to the callback's goToUserChat. Rows are recycled
 * through a ViewHolder kept in the view's tag, and the child accessors throw AssertionError.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

public class SubcriptionListItem implements IContactListItem {

    private final AccountDetailInfo mUserInfo;
    /**
     * The click handler uses this without a null check, so a null callback fails only when the row
     * is tapped.
     */
    private final ContactsOperationCallback mCallback ;

    public SubcriptionListItem(AccountDetailInfo userInfo, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, int position, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        ViewHolder viewHolder;
        if (result == null) {
            result = layoutInflater.inflate(R.layout.chatui_item_subscription_normal, parent, false);
            viewHolder = new ViewHolder(result);
            result.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) result.getTag();
        }
        viewHolder.nameTextView.setText(mUserInfo.name);
        viewHolder.descTextView.setText(mUserInfo.description);
        // The listener is replaced on each bind so a recycled row opens this item's account. The
        // ShortUserInfo is built at tap time, so it takes mUserInfo's field values as they are at
        // that moment.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortUserInfo userInfo = new ShortUserInfo();
                userInfo.avatar = mUserInfo.avatar;
                userInfo.name = mUserInfo.name;
                userInfo.ucid = mUserInfo.accountId;
                // Every subscription row sends the fixed type value 3.
                userInfo.type = 3;
                mCallback.goToUserChat(userInfo);
            }
        });
        // Unlike GroupListItem, this passes false as the reuse flag even when convertView was
        // recycled.
        ConvUiHelper.loadAvatar(viewHolder.itemView.getContext(), mUserInfo.avatar,
                viewHolder.avatarImageView, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);

        return result;
    }

    @Override
    public IContactListChildItem getChild(int childPosition) {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public int getChildrenCount() {
        return 0;
    }

    @Override
    public List<IContactListChildItem> getChildren() {
        throw new AssertionError("this item do not have child");
    }

    @Override
    public String getGroupItemName() {
        return null;
    }

    @Override
    public int getItemType() {
        // This is the same type value as GroupListItem.
        return 3;
    }

    /**
     * This holder extends RecyclerView.ViewHolder, but here it is only kept in the view's tag. Its
     * itemView is the same root as rootView and supplies the Context for loading the avatar.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView nameTextView;
        final TextView descTextView;
        public ViewHolder(View root) {
            super(root);
            rootView = root;
            avatarImageView = (ImageView) ViewHelper.findView(root, R.id.subscription_list_avatar);
            nameTextView = (TextView) ViewHelper.findView(root, R.id.subscription_list_name);
            descTextView = (TextView) ViewHelper.findView(root, R.id.subscription_list_desc);
        }
    }
}
