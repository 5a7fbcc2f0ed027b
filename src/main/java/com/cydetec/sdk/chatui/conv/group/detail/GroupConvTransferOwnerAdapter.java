/*
 * Adapter that draws one row per group member for the ownership-transfer list. Each row shows an
 * avatar, a user name and an organisation name. A holder stored in the row's tag caches the three
 * child views, so recycled rows skip the view lookups.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 转让群主adapter
 */
public class GroupConvTransferOwnerAdapter extends BaseListAdapter<ShortUserInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupConvTransferOwnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This analytics call runs before the patch check, so it fires even when a patch supplies
        // the view.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 11726, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ItemHolder holder;
        // Tells loadAvatar whether the ImageView comes from a recycled row. It is false only for a
        // row inflated just now.
        boolean reuseConvertView = true;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_item_group_conv_transfer_owner, parent, false);
            holder = new ItemHolder(convertView);
            // Storing the holder in the tag lets recycled rows take the else branch and reuse the
            // cached views.
            convertView.setTag(holder);
            reuseConvertView = false;
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        ShortUserInfo item = getItem(position);
        // The same dimension resource is passed for both width and height, so the avatar is
        // square.
        ConvUiHelper.loadAvatar(mContext, item.avatar, holder.userAvatar, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, reuseConvertView);
        ContactsUiHelper.setupUserName(item, holder.userName);
        ContactsUiHelper.setupOrgName(item, holder.orgName);
        return convertView;
    }

    private static class ItemHolder {
        public ImageView userAvatar;
        public TextView userName;
        public TextView orgName;

        public ItemHolder(View view) {
            userAvatar = (ImageView) ViewHelper.findView(view, R.id.iv_avatar);
            userName = (TextView) ViewHelper.findView(view, R.id.tv_user_name);
            orgName = (TextView) ViewHelper.findView(view, R.id.tv_org_name);
        }
    }
}
