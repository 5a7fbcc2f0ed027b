/*
 * Shows an official account as a one-line row in the contact search results. The row fills the
 * avatar and keyword-highlighted name and hides the org name and both action buttons. On click,
 * the account id is looked up in OfficialAccountConfigManager's system user map. A match opens the
 * system account screen through the jump dependency. Otherwise a ShortUserInfo of type 3 is built
 * from the account's avatar, name and id and handed to ContactsOperationCallback to open a chat.
 * Either way, a statistics report follows when the category is non-empty.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OfficialAccountOneLineListItem implements IContactSearchResultListItem {
    private static final String TAG = OfficialAccountOneLineListItem.class.getSimpleName();
    /**
     * Passed to every PatchProxy.proxy call in this class, together with a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Account to show. Only avatar, name and accountId are read, both for display and to build the
     * fallback chat target.
     */
    private final AccountDetailInfo mAccountInfo;
    /**
     * Opens the chat when the account is not in the system user map.
     */
    private final ContactsOperationCallback mCallback;

    // 埋点
    protected String mCategory;

    /**
     * Inflates the one-line layout with attachToRoot false, leaving attachment to RecyclerView;
     * PatchProxy may supply the holder instead.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8514, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_one_line_item, parent, false);
        return new ViewHolder(view);
    }

    public OfficialAccountOneLineListItem(AccountDetailInfo accountInfo, ContactsOperationCallback callback, String category) {
        mAccountInfo = accountInfo;
        mCallback = callback;
        mCategory = category;
    }

    /**
     * The holder must come from this class's onCreateViewHolder, since it is cast to the private
     * ViewHolder. The click listener is replaced on every bind and captures ctx from the row's own
     * view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext context) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), context}, this, changeQuickRedirect, false, 8515, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        final Context ctx = holder.itemView.getContext();

        // 头像
        ConvUiHelper.loadAvatar(ctx, mAccountInfo.avatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);

        // 姓名
        String searchKeyword = context.getSearchKeyword();
        // The name is highlighted with the keyword taken from the search context at bind time.
        ContactsUiHelper.setupText(mAccountInfo.name, viewHolder.mNameTextView, searchKeyword);

        // Org name and both buttons are hidden on every bind, leaving only the avatar, the name
        // and the row click.
        viewHolder.mOrgNameTextView.setVisibility(View.GONE);
        viewHolder.mCallPhoneImageButton.setVisibility(View.GONE);
        viewHolder.mGotoChatImageButton.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when AnalyticsEventsBridge.onViewClick returns 1.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8516, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The lookup runs at click time, so the map's contents at that moment decide the
                // route, not its contents at bind time.
                AccountInfo accountInfo = OfficialAccountConfigManager.getInstance().getSystemUserIdMap().get(mAccountInfo.accountId);
                if (accountInfo != null) {
                    ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(ctx, accountInfo, mAccountInfo.name, null);
                } else {
                    // The fallback target copies the three fields needed to address the account as
                    // a user and sets type 3 before it goes to the callback.
                    ShortUserInfo userInfo = new ShortUserInfo();
                    userInfo.avatar = mAccountInfo.avatar;
                    userInfo.name = mAccountInfo.name;
                    userInfo.ucid = mAccountInfo.accountId;
                    userInfo.type = 3;
                    mCallback.goToUserChat(userInfo);
                }
                // Reported after either route, with the category and the account id as the user
                // id.
                if (!TextUtils.isEmpty(mCategory)) {
                    // 公众号item
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchItemClick(mCategory, null, mAccountInfo.accountId);
                }
            }
        });
    }


    /**
     * Fixed view-type value 2, distinct from the 4 returned by MsgRecordTotalTwoLineItem.
     */
    @Override
    public int getItemViewType() {
        return 2;
    }

    /**
     * Looks up the one-line layout's views once per row, by id through ViewHelper.findView; every
     * bind reuses them.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mOrgNameTextView;
        final ImageButton mCallPhoneImageButton;
        final ImageButton mGotoChatImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mOrgNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            mCallPhoneImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            mGotoChatImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
