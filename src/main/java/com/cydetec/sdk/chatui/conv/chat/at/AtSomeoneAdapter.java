/*
 * List adapter that draws each ShortUserInfo row of the mention picker with its avatar, group
 * nickname and organisation name. Rows are recycled through an ItemHolder stored as the view tag.
 * The GroupConvConfig given at construction is used for every row's displayed name.
 */
package com.cydetec.sdk.chatui.conv.chat.at;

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
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AtSomeoneAdapter extends BaseListAdapter<ShortUserInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null, since the activity passes whatever parcelable extra it received. It is handed
     * unchanged to the nickname helper.
     */
    private GroupConvConfig mConfig;

    public AtSomeoneAdapter(Context context, GroupConvConfig config) {
        super(context);
        this.mConfig = config;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // Same Robust patch guard as in the activity: when a loaded patch supports this method,
        // the patch supplies the view.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9578, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ItemHolder holder;
        boolean hadConvertView;
        // A new row is inflated only when the list has none to recycle. Otherwise the holder saved
        // in the tag is reused and the child-view lookups are skipped.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_item_at_someone, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
            hadConvertView = false;
        } else {
            holder = (ItemHolder) convertView.getTag();
            hadConvertView = true;
        }
        ShortUserInfo userInfo = getItem(position);
        // hadConvertView tells loadAvatar whether this row was recycled. The same dimension
        // resource is passed for both size arguments.
        ConvUiHelper.loadAvatar(mContext, userInfo.avatar, holder.userAvatar,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size,
                hadConvertView);
        // The name text depends on the group config, while the organisation line depends only on
        // the user.
        ContactsUiHelper.setupGroupNikeName(mConfig, userInfo, holder.userName);
        ContactsUiHelper.setupOrgName(userInfo, holder.orgName);
        return convertView;
    }

    /**
     * Caches the three child views of one row so that recycled rows skip findView.
     */
    private static class ItemHolder {
        public ImageView userAvatar;
        public TextView userName;
        public TextView orgName;

        public ItemHolder(View root) {
            userAvatar = (ImageView) ViewHelper.findView(root, R.id.iv_avatar);
            userName = (TextView) ViewHelper.findView(root, R.id.tv_user_name);
            orgName = (TextView) ViewHelper.findView(root, R.id.tv_org_name);
        }
    }
}
