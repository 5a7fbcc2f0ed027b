/*
 * Supplies the row views for a ListView list of group members that can be picked for removal, each
 * row backed by a GroupConvDelMembersItem held by the base adapter. getView inflates or reuses a
 * row, caches its views in a ViewHolder kept as the view tag, and then copies the item's selected
 * flag, avatar, group nickname and org name into it. The checkbox only mirrors isSelected, and no
 * listener is attached here, so selection changes are handled outside this adapter.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDelMembersItem;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupConvDelMembersAdapter extends BaseListAdapter<GroupConvDelMembersItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupConvDelMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics bridge is told of every getView call, before PatchProxy can return early.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 11575, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        ViewHolder holder;
        boolean sameView;
        // A null convertView means a fresh row, which is inflated, given a holder and tagged.
        // Otherwise the tag set earlier is reused and sameView becomes true, and that flag is
        // handed to loadAvatar.
        if (convertView == null) {
            sameView = false;
            convertView = mInflater.inflate(R.layout.chatui_item_group_conv_select_members, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            sameView = true;
            holder = (ViewHolder) convertView.getTag();
        }

        GroupConvDelMembersItem delMembersItem = getItem(position);
        // Checked state is set on every bind, since a recycled row still shows the previous item's
        // state.
        holder.delSelected.setChecked(delMembersItem.isSelected);
        //头像
        ConvUiHelper.loadAvatar(mContext, delMembersItem.userInfo.avatar,
                holder.userAvatar,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, sameView);
        // The nickname helper takes the item's group config as well as the user.
        ContactsUiHelper.setupGroupNikeName(delMembersItem.mGroupConvConfig, delMembersItem.userInfo, holder.userName);
        ContactsUiHelper.setupOrgName(delMembersItem.userInfo, holder.orgName);
        return convertView;
    }

    /**
     * A plain holder rather than RecyclerView's, reached only through the view tag.
     */
    private static class ViewHolder {
        public CheckBox delSelected;
        public ImageView userAvatar;
        public TextView userName;
        public TextView orgName;

        public ViewHolder(View root) {
            delSelected = ViewHelper.findView(root, R.id.cb_select);
            userAvatar = ViewHelper.findView(root, R.id.iv_avatar);
            userName = ViewHelper.findView(root, R.id.tv_user_name);
            orgName = ViewHelper.findView(root, R.id.tv_org_name);
        }
    }

}
