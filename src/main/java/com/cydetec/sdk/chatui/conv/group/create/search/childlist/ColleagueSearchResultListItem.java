/*
 * Builds and binds one row of a contact search list for a colleague match. The static
 * onCreateViewHolder inflates the user-child layout into a ViewHolder, and onBindViewHolder fills
 * that holder from the stored ShortUserInfo and the current search keyword. Selection goes through
 * the shared callback by way of the checkbox, and a click anywhere on the row is forwarded to that
 * checkbox. getItemViewType returns 0, which ties this item to the holder that onCreateViewHolder
 * creates, because binding casts to this class's ViewHolder.
 */
package com.cydetec.sdk.chatui.conv.group.create.search.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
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

public class ColleagueSearchResultListItem implements IContactSearchResultListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ShortUserInfo mUserInfo;
    private final CreateGroupContactsListCallback mCallback;

    /**
     * Static, so the list can create a holder from the view type alone, before any item is bound.
     * When PatchProxy reports the call as supported, its result is returned instead of inflating.
     * The layout is inflated with attachToRoot false because RecyclerView attaches item views
     * itself.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, null,
                changeQuickRedirect, true, 11569, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_group_create_contacts_list_user_child_item, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * Both values are kept for every later bind, and the callback is handed to the checkbox setup
     * so selection changes reach whoever owns it.
     */
    public ColleagueSearchResultListItem(ShortUserInfo userInfo, CreateGroupContactsListCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext context) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), context}, this, changeQuickRedirect, false, 11570, new Class[]{RecyclerView.ViewHolder.class, int.class, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the holder came from this class's onCreateViewHolder, which holds only
        // when the adapter maps view type 0 to it; any other holder throws ClassCastException.
        final ViewHolder viewHolder = (ViewHolder) holder;
        String keyword = context.getSearchKeyword();
        // The name and the org name both receive the keyword of the current search, read from the
        // context on each bind rather than stored in the item.
        ContactsUiHelper.setupSearchResultUserName(mUserInfo, viewHolder.userNameTextView, keyword);
        ContactsUiHelper.setupSearchResultOrgName(mUserInfo, viewHolder.orgNameTextView, keyword);
        ContactsUiHelper.setupSelectionCheckbox(mUserInfo, viewHolder.selectedCheckBox, mCallback, 2);
        // 处理checkBox的点击
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click here, before the
                // PatchProxy check and before the checkbox is touched.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11571, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // performClick runs the checkbox's own click handling, so tapping the row and
                // tapping the box take the same selection path.
                viewHolder.selectedCheckBox.performClick();
            }
        });

        // 加载头像
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mUserInfo.avatar, viewHolder.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
    }

    @Override
    public int getItemViewType() {
        // 0 selects the user-child layout with an org name line; the two-line following item
        // returns 1.
        return 0;
    }

    /**
     * Caches the view lookups once per inflated row, so rebinding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox selectedCheckBox;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;
        final View rootLayout;

        ViewHolder(View view) {
            super(view);
            selectedCheckBox = ViewHelper.findView(view, R.id.chatui_group_create_cb_select);
            avatarImageView = ViewHelper.findView(view, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_org_name);
            rootLayout = ViewHelper.findView(view, R.id.chatui_ll_contacts_root);
        }
    }
}
