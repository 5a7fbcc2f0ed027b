/*
 * Renders one group chat as a flat, childless row in the contacts list, reusing the tag-child row
 * layout. getView loads the conversation's avatar and name, and hides the send-message,
 * organisation and phone views that a contact row would use. A tap anywhere on the row passes the
 * stored ConvBean to the callback's goToGroupChat. The child accessors throw AssertionError, so
 * callers depend on getChildrenCount returning 0.
 */
package com.cydetec.sdk.chatui.component.contacts.ui.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * 通讯录列表中的群聊列表项
 *
 */
public class GroupListItem implements IContactListItem {
    private final ConvBean mConvBean;
    /**
     * The click handler calls this without a null check, so it must be non-null by the time the
     * row is tapped.
     */
    private ContactsOperationCallback mCallback;
    public GroupListItem( ConvBean convBean,ContactsOperationCallback mCallback) {
        mConvBean = convBean;
        this.mCallback = mCallback;
    }
    @Override
    public View getView(LayoutInflater layoutInflater, int position, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        ViewHolder viewHolder;
        // This is true when convertView was recycled and false when the row was just inflated, and
        // it is passed to loadAvatar as its last argument.
        final boolean originAvatarUsed;
        if (result == null) {
            result = layoutInflater.inflate(R.layout.chatui_contacts_list_tag_child_item, parent, false);
            viewHolder = new ViewHolder(result);
            result.setTag(viewHolder);
            originAvatarUsed = false;
        } else {
            viewHolder = (ViewHolder) result.getTag();
            originAvatarUsed = true;
        }
        final Context context = result.getContext();
        ConvUiHelper.loadAvatar(context ,mConvBean.avatarUrl, viewHolder.avatarImageView, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, originAvatarUsed);
        viewHolder.userNameTextView.setText(mConvBean.name);
        // A new listener replaces any listener left on a recycled row, so the tap opens this
        // item's ConvBean and not the previous one.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.goToGroupChat(mConvBean);
            }
        });
        // 隐藏功能按钮
        viewHolder.goToChatButton.setVisibility(View.GONE);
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
        // This shares type value 3 with SubcriptionListItem.
        return 3;
    }

    @Override
    public String toString() {
        return "GroupListItem{" +
                "mConvBean=" + mConvBean +
                '}';
    }

    private static class ViewHolder {
        final View rootView;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final ImageButton goToChatButton;
        private ViewHolder(View root) {
            this.rootView = root;
            this.avatarImageView = (ImageView) ViewHelper.findView(root, R.id.chatui_iv_contacts_avatar);
            this.userNameTextView = (TextView) ViewHelper.findView(root, R.id.chatui_tv_contacts_user_name);
            this.goToChatButton = (ImageButton) ViewHelper.findView(root, R.id.chatui_ib_contacts_send_msg);
            // These two views are hidden only when the holder is built, not on each bind; getView
            // here never makes them visible again.
            ViewHelper.findView(root, R.id.chatui_tv_contacts_org_name).setVisibility(View.GONE);
            ViewHelper.findView(root, R.id.chatui_ib_contacts_call_phone).setVisibility(View.GONE);
        }
    }

}
