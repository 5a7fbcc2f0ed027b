/*
 * Shows one organisation member as a list row and turns taps on it into calls on a
 * ContactsOperationCallback. The static factory inflates the row, and the holder looks up its
 * views once. Each bind fills the name, organisation and avatar from the item's ShortUserInfo and
 * wires the listeners to this item, so a recycled holder reports the user it currently shows. The
 * two buttons share onClick, which dispatches on view id, while a tap elsewhere on the row opens
 * the user's detail.
 */
package com.cydetec.sdk.chatui.component.contacts.org.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OrgUserListItem implements View.OnClickListener, IOrgListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * User whose data fills the row and who is handed to every callback method.
     */
    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;

    public OrgUserListItem(ShortUserInfo userInfo, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8378, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported)
            return (RecyclerView.ViewHolder) proxyResult.result;
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_item_org_user, parent, false);
        return new OrgUserItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object payloads) {
        if (PatchProxy.proxy(new Object[]{viewHolder, payloads}, this, changeQuickRedirect, false, 8379, new Class[]{RecyclerView.ViewHolder.class, Object.class}, Void.TYPE).isSupported)
            return;
        // The cast holds only if the adapter created this holder through this class's factory for
        // view type 1.
        OrgUserItemViewHolder holder = (OrgUserItemViewHolder) viewHolder;
        ContactsUiHelper.setupUserName(mUserInfo, holder.userNameTextView);
        ContactsUiHelper.setupOrgName(mUserInfo, holder.orgNameTextView);

        // Listeners are set again on every bind because holders are reused across rows; keeping
        // the old ones would route taps to the previously bound user.
        holder.callPhoneButton.setOnClickListener(this);
        // GONE rather than INVISIBLE, so a user without a phone number gets no blank space where
        // the button would be.
        holder.callPhoneButton.setVisibility(ContactsUtil.hasPhoneNumber(mUserInfo) ? View.VISIBLE : View.GONE);
        holder.goToChatButton.setOnClickListener(this);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {

                // A return of 1 from the analytics bridge ends the click here, before the redirect
                // check and the callback run.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8381, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                mCallback.goToUserDetail(mUserInfo);
            }
        });

        // The list avatar size resource is passed for both size arguments.
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mUserInfo.avatar, holder.avatarImageView, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
    }

    @Override
    public void onClick(View v) {

        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8380, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // Only the call and send-message buttons reach this method, because bind registers it on
        // nothing else; any other id is ignored.
        int id = v.getId();
        if (id == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);
        } else if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);
        }
    }

    private static class OrgUserItemViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatarImageView;
        final TextView userNameTextView, orgNameTextView;
        final ImageButton callPhoneButton, goToChatButton;

        /**
         * Views are looked up once here, so each bind reuses the stored references instead of
         * searching the view tree again.
         */
        public OrgUserItemViewHolder(View itemView) {
            super(itemView);
            avatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            userNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            orgNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            callPhoneButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            goToChatButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }

    @Override
    public int getItemViewType() {
        // Type 1 marks user rows, apart from loading (0) and empty (2) rows.
        return 1;
    }
}
