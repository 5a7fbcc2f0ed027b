/*
 * A member row that inflates its own layout with a checkbox, avatar, name and organization text,
 * and reports view type 6. Bind loads the member's avatar, its group nickname from the group
 * config, and its organization name. When a member is present, the checkbox is removed from the
 * layout, so the row shows no selection control. Unlike the grid cells, it sets no listeners, and
 * its recycle method does nothing.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupConvDetailMemberSelectListItem implements IGroupConvDetailListItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupConvConfig mGroupConvConfig;
    private ShortUserInfo mUserInfo;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // When the redirect hook reports the call as handled, the holder it returns is used and
        // nothing is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 11763, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_group_conv_select_members, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * userInfo may be null; bind then returns early.
     */
    public GroupConvDetailMemberSelectListItem(ShortUserInfo userInfo, GroupConvConfig convConfig) {
        this.mGroupConvConfig = convConfig;
        this.mUserInfo = userInfo;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11764, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;

        final Context context = holder.itemView.getContext();
        // With no member the row is left as is, keeping the avatar, texts and checkbox visibility
        // from any earlier bind.
        if (mUserInfo == null) {
            return;
        }
        // GONE takes the checkbox out of the layout, not just out of sight, so the other views
        // close up the space.
        viewHolder.delSelected.setVisibility(View.GONE);

        ConvUiHelper.loadAvatar(
                context,
                mUserInfo.avatar,
                viewHolder.userAvatar,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                false);
        // The displayed name depends on both the group config and the member.
        ContactsUiHelper.setupGroupNikeName(mGroupConvConfig, mUserInfo, viewHolder.userName);
        // 设置组织名称
        ContactsUiHelper.setupOrgName(mUserInfo, viewHolder.orgName);

    }

    /**
     * Type 6 keeps these rows from sharing holders with type-0 grid cells, whose holder class is
     * different.
     */
    public final int getItemViewType() {
        return 6;
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * The views are looked up once when the row is inflated, so each bind skips the view search.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox delSelected;
        public ImageView userAvatar;
        public TextView userName;
        public TextView orgName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.delSelected = (CheckBox) ViewHelper.findView(itemView, R.id.cb_select);
            this.userAvatar = (ImageView) ViewHelper.findView(itemView, R.id.iv_avatar);
            this.userName = (TextView) ViewHelper.findView(itemView, R.id.tv_user_name);
            this.orgName = (TextView) ViewHelper.findView(itemView, R.id.tv_org_name);
        }
    }
}
