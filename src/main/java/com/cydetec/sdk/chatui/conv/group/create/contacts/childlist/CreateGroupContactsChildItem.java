/*
 * Renders one selectable user row in the create-group contacts list and turns row taps into
 * selection. getView takes a passed-in row and reuses the ViewHolder stored in its tag, or
 * inflates a new row when none is given. It then fills in the name, organisation, selection
 * checkbox and avatar from the user info this item holds. The checkbox is wired to the
 * create-group callback, and a tap anywhere on the row clicks that checkbox, so the row and the
 * box share one selection path; onChildClick leaves the list's own child-click event unconsumed.
 */
package com.cydetec.sdk.chatui.conv.group.create.contacts.childlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IContactListChildItem;
import com.cydetec.sdk.chatui.component.contacts.ui.childlist.IConversationInfoCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CreateGroupContactsChildItem implements IContactListChildItem {

    private static final String TAG = "CreateGroupContactsChildItem";
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ShortUserInfo mUserInfo;
    private final CreateGroupContactsListCallback mCallback;
    public ConvBean mConvBean;

    public CreateGroupContactsChildItem(ShortUserInfo userInfo, ConvBean convBean, CreateGroupContactsListCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
        mConvBean = convBean;
    }

    @Override
    public int getItemType() {
        // The same value 1 is passed to setupSelectionCheckbox in getView, so the two values
        // match.
        return 1;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, int groupPosition, int childPosition, boolean isLastChild, @Nullable View convertView, ViewGroup parent, IConversationInfoCallback callback) {
        // When the proxy result reports isSupported, its result is returned and none of the
        // binding below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutInflater, new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent, callback}, this, changeQuickRedirect, false, 11551, new Class[]{LayoutInflater.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class, IConversationInfoCallback.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view;
        // False for a freshly inflated row and true for a recycled one whose avatar view last
        // showed another item; the flag is handed on to loadAvatar.
        boolean clearImage;
        ViewHolder holder;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.chatui_group_create_contacts_list_user_child_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            clearImage = false;
        } else {
            // The tag is cast straight to ViewHolder, so a convertView must have been inflated by
            // this method; any other view fails the cast or gives a null holder.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
            clearImage = true;
        }

        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);

        // Wires the checkbox to the create-group callback with item type 1, the value getItemType
        // reports.
        ContactsUiHelper.setupSelectionCheckbox(mUserInfo, holder.selectedCheckBox, mCallback, 1);

        // Width and height both use the same dimension resource, so the avatar is requested
        // square.
        ConvUiHelper.loadAvatar(view.getContext(), mUserInfo.avatar, holder.avatarImageView, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, clearImage);

        // A new listener is set on every bind and replaces the one left by the row's previous
        // item; it captures this call's holder.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click stops here and the checkbox is not
                // toggled.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11552, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards the row tap to the checkbox, so the selection handling set up above
                // runs exactly as for a direct tap on the box.
                holder.selectedCheckBox.performClick();
            }
        });

        return view;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the event unconsumed; selection is driven by the root layout's
        // click listener instead.
        return false;
    }

    /**
     * Holds the row's child views, looked up once per inflated row and kept in the view's tag, so
     * rebinding a recycled row skips the lookups.
     */
    static class ViewHolder {
        final CheckBox selectedCheckBox;
        final ImageView avatarImageView;
        final TextView userNameTextView;
        final TextView orgNameTextView;

        final View rootLayout;

        ViewHolder(View view) {
            selectedCheckBox = ViewHelper.findView(view, R.id.chatui_group_create_cb_select);
            avatarImageView = ViewHelper.findView(view, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(view, R.id.chatui_tv_contacts_org_name);
            rootLayout = ViewHelper.findView(view, R.id.chatui_ll_contacts_root);
        }
    }
}
