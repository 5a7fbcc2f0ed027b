/*
 * Displays one contact search result as a single-line row: onCreateViewHolder inflates the row
 * layout and caches its views in the private ViewHolder, and onBindViewHolder fills them from the
 * ShortUserInfo given to the constructor, highlighting the keyword taken from the SearchContext.
 * The item itself listens for clicks on the phone and chat buttons, while the row gets its own
 * listener that opens the user detail. Each action goes through ContactsOperationCallback and is
 * reported to the statistics dependency only when a category was given. Each method first asks
 * PatchProxy whether a replacement is registered through changeQuickRedirect, and if it reports
 * isSupported, returns that result instead of running its own body.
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
import com.cydetec.sdk.chatui.util.ContactsUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.FlowLayout;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 单行联系人搜索结果项。
 */
public class OneLineListItem implements View.OnClickListener, IContactSearchResultListItem{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static so the holder can be created before any item exists; inflating with attachToRoot
     * false leaves adding the view to the RecyclerView.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8517,
                new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_one_line_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up each child view once, so binding a recycled row needs no further view searches.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mOrgNameTextView;
        final ImageButton mCallPhoneImageButton;
        final ImageButton mGotoChatImageButton;
        final FlowLayout mTagsLocContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            mAvatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mOrgNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            mCallPhoneImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            mGotoChatImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
            mTagsLocContainer = (FlowLayout) ViewHelper.findView(itemView, R.id.chatui_tags_loc_container);
        }
    }

    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;
    /**
     * Search category used only for statistics; when it is null or empty, no click is reported.
     */
    protected String mCategory;

    public OneLineListItem(ShortUserInfo userInfo, ContactsOperationCallback callback, String category) {
        this.mUserInfo = userInfo;
        this.mCallback = callback;
        this.mCategory = category;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position,
                                 SearchContext context) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), context}, this, changeQuickRedirect, false,
                8518, new Class[]{RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        // The cast holds only when the holder was built by this class's onCreateViewHolder, which
        // the view type 0 from getItemViewType is meant to select.
        ViewHolder viewHolder = (ViewHolder) holder;
        Context itemContext = viewHolder.itemView.getContext();

        // 头像
        ConvUiHelper.loadAvatar(itemContext, mUserInfo.avatar,
                viewHolder.mAvatarImageView, R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);

        String searchKeyword = context.getSearchKeyword();

        // 用户名称（含高亮）
        ContactsUiHelper.setupSearchResultUserName(mUserInfo, viewHolder.mNameTextView, searchKeyword);

        // 机构名称（含高亮）
        ContactsUiHelper.setupSearchResultOrgName(mUserInfo, viewHolder.mOrgNameTextView, searchKeyword);

        // 电话
        viewHolder.mCallPhoneImageButton.setOnClickListener(this);
        // Visibility is set on every bind in both directions, so a recycled row never keeps a
        // phone button from an earlier user who had a number.
        viewHolder.mCallPhoneImageButton.setVisibility(
                ContactsUtil.hasPhoneNumber(mUserInfo)
                        ? View.VISIBLE
                        : View.GONE);

        // 会话
        viewHolder.mGotoChatImageButton.setOnClickListener(this);

        // 单个 item。
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                // A return value of 1 from the analytics bridge ends handling here, before the
                // redirect check and the callback.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return ;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8520,
                        new Class[]{View.class}, void.class).isSupported) return;

                // The detail page opens whether or not the click is reported below.
                mCallback.goToUserDetail(mUserInfo);

                //搜索结果进入详情页面统计
                if (!TextUtils.isEmpty(mCategory)) {
                    // Item clicks report the stored category together with the user's ucid; the
                    // second argument is always null here.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().
                            onTotalSearchItemClick(mCategory,
                                    null,
                                    mUserInfo.ucid);
                }
            }

        });

        // 标签和位置
        if (mUserInfo.label != null) {
            ConvUiHelper.showLabelLoc(itemContext, mUserInfo.label.common, viewHolder.mTagsLocContainer);
        } else {
            // Hiding the container when there is no label keeps a recycled row from showing tags
            // bound for an earlier user.
            viewHolder.mTagsLocContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType() {
        // 0 marks the single-line layout, apart from TwoLineListItem's 1.
        return 0;
    }

    @Override
    public void onClick(View v) {

        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return ;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8519, new Class[]{View.class},
                void.class).isSupported) return;

        // Both buttons share this listener, so the clicked view's id decides which action runs;
        // any other id does nothing.
        int id = v.getId();

        if (id == R.id.chatui_ib_contacts_call_phone) {
            mCallback.makePhoneCall(mUserInfo);

            //搜索结果电话统计
            if (!TextUtils.isEmpty(mCategory)) {
                // Icon clicks report a fixed label for the button rather than mCategory, which
                // only decides whether reporting happens.
                ChatUiSdk.getChatStatisticalAnalysisDependency().
                        onTotalSearchIconClick("电话",
                                null,
                                mUserInfo.ucid);
            }
        } else if (id == R.id.chatui_ib_contacts_send_msg) {
            mCallback.goToUserChat(mUserInfo);

            //搜索结果会话统计
            if (!TextUtils.isEmpty(mCategory)) {
                // Same reporting pattern as the phone branch, with the chat button's own fixed
                // label.
                ChatUiSdk.getChatStatisticalAnalysisDependency().
                        onTotalSearchIconClick("会话",
                                null,
                                mUserInfo.ucid);
            }
        }
    }

}
