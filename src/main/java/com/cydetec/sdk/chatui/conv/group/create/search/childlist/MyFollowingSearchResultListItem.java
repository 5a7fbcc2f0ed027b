/*
 * Builds and binds one search-result row for a followed user, using a two-line layout whose second
 * line shows a match description supplied at construction. onCreateViewHolder inflates that layout
 * into a ViewHolder, and onBindViewHolder loads the avatar, sets the name with the search keyword,
 * writes the description and wires the checkbox to the shared callback. Unlike the colleague row,
 * no click listener is set on the row here. getItemViewType returns 1 so the list pairs this item
 * with the matching holder.
 */
package com.cydetec.sdk.chatui.conv.group.create.search.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.component.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyFollowingSearchResultListItem implements IContactSearchResultListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ShortUserInfo mUserInfo;
    /**
     * Shown as given on the second line; as a CharSequence it can carry styling spans set by
     * whoever built the item.
     */
    private final CharSequence mMatchDescription;
    private final CreateGroupContactsListCallback mCallback;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, null,
                changeQuickRedirect, true, 11572, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }

        // Its holder looks up a description view in place of the org-name and root views that the
        // colleague row uses.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_group_create_contacts_search_result_list_two_line_item, parent, false);
        return new ViewHolder(rootView);
    }

    public MyFollowingSearchResultListItem(ShortUserInfo userInfo, CharSequence matchDescription, CreateGroupContactsListCallback callback) {
        mUserInfo = userInfo;
        mMatchDescription = matchDescription;
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext context) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), context}, this, changeQuickRedirect, false, 11573, new Class[]{RecyclerView.ViewHolder.class, int.class, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        // 加载头像
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The holder cast requires the adapter to map view type 1 to this class's
        // onCreateViewHolder; a holder of any other type throws ClassCastException.
        ConvUiHelper.loadAvatar(viewHolder.itemView.getContext(), mUserInfo.avatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);

        // 设置 nickName|name
        String keyword = context.getSearchKeyword();
        ContactsUiHelper.setupSearchResultUserName(mUserInfo, viewHolder.mNameTextView, keyword);

        // 设置描述信息
        setupDescription(viewHolder.mMatchContentTextView);

        // The checkbox gets the same callback and constant as the colleague row, so both kinds of
        // result feed one selection path.
        ContactsUiHelper.setupSelectionCheckbox(mUserInfo, viewHolder.mSelectCheckBox, mCallback, 2);
    }

    /**
     * A null description from the constructor leaves the TextView empty, since TextView.setText
     * accepts null.
     */
    private void setupDescription(TextView descTextView) {
        if (PatchProxy.proxy(new Object[]{descTextView}, this, changeQuickRedirect, false, 11574, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        descTextView.setText(mMatchDescription);
    }

    @Override
    public int getItemViewType() {
        // 1 separates this two-line layout from the colleague row's 0.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox mSelectCheckBox;
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mMatchContentTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mSelectCheckBox = ViewHelper.findView(itemView, R.id.chatui_group_create_cb_select);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mMatchContentTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_content_description);
        }
    }

}
