/*
 * Renders one matching message from a single conversation's search results, with view type 5.
 * Avatar, name and organisation come from the sender's ShortUserInfo, followed by the formatted
 * send time and the message content with the keyword highlighted. Tapping the row builds chat
 * intent extras from a one-entry JSON parameter map and sets the message's conversation and
 * message ids. It then asks the SDK's chat jump dependency to open that chat.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.HashMap;
import java.util.Map;

public class MsgRecordForSingleConvItem implements IContactSearchResultListItem {

    private final Msg mMsg;
    /**
     * User details shown on the row; the Msg supplies only the send time, the content and the ids
     * used on click.
     */
    private final ShortUserInfo mShortUserInfo;

    public MsgRecordForSingleConvItem(Msg bean, ShortUserInfo shortUserInfo) {
        mMsg = bean;
        mShortUserInfo = shortUserInfo;
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position, SearchContext searchContext) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Captured as final so the click listener below can still use it after bind returns.
        final Context context = viewHolder.itemView.getContext();

        ConvUiHelper.loadAvatar(context, mShortUserInfo.avatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);

        ContactsUiHelper.setupUserName(mShortUserInfo, viewHolder.mNameTextView);
        ContactsUiHelper.setupOrgName(mShortUserInfo, viewHolder.mOrgTextView);

        viewHolder.mDateTextView.setText(ChatDateUtil.formatChatTime(mMsg.getSendTime(), context));
        // highlightHistoryText marks the keyword inside the message body;
        // MsgRecordTotalTwoLineItem uses the same helper for its single-match line.
        viewHolder.mMatchContentTextView.setText(SearchResultUtil.highlightHistoryText(mMsg.getMsgContent(),
                searchContext.getSearchKeyword()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge stops the click before any navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Holds the single entry port → im_chathistory, which JsonUtil serialises and
                // which is handed to ChatFragment.buildIntentExtras.
                Map<String, String> params = new HashMap<>(1);
                params.put("port", "im_chathistory");
                IUserInfo userInfo = ChatFragment.buildIntentExtras(JsonUtil.toJson(params));
                // convId and scrollToMsg are chained on the extras before get() produces the value
                // that jumpToChatActivity receives. The chat therefore opens for this message's
                // conversation with this message's id as the scroll target.
                ChatUiSdk.getChatJumpActivityDependency()
                        .jumpToChatActivity(context, userInfo.convId(mMsg.getConvId()).scrollToMsg(mMsg.getMsgId())
                                .get());
            }
        });

    }

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_msg_record_for_conv_item, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.v {
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mOrgTextView;
        final TextView mDateTextView;
        final TextView mMatchContentTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mOrgTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            mDateTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_msg_date);
            mMatchContentTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_msg_content);
        }
    }

}
