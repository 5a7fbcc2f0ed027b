/*
 * Summarises one conversation's matching messages as a two-line row with view type 4. The avatar
 * and title come from the MsgRecordSearchBean, and the phone and chat buttons are always hidden.
 * With more than one match, the second line shows a count and a tap opens a keyword search limited
 * to that conversation. Otherwise the second line shows the first message's highlighted content,
 * and a tap opens the chat scrolled to that message.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;

import java.util.HashMap;
import java.util.Map;

public class MsgRecordTotalTwoLineItem implements IContactSearchResultListItem {

    private final MsgRecordSearchBean mMsgRecordSearchBean;

    public MsgRecordTotalTwoLineItem(MsgRecordSearchBean msgRecordSearchBean) {
        mMsgRecordSearchBean = msgRecordSearchBean;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.v holder, int position, final SearchContext searchContext) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();

        ConvUiHelper.loadAvatar(context, mMsgRecordSearchBean.convAvatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size, false);

        // Both action buttons of the two-line layout are hidden on every bind; this row responds
        // only to taps on the whole item.
        viewHolder.mGotoChatImageButton.setVisibility(View.GONE);
        viewHolder.mCallPhoneImageButton.setVisibility(View.GONE);

        viewHolder.mNameTextView.setText(mMsgRecordSearchBean.convTitle);

        // A null message list counts as zero, so the count test itself does not fail on null.
        int msgCount = mMsgRecordSearchBean.msgs == null ? 0 : mMsgRecordSearchBean.msgs.size();
        // Three matches, for example, show the count string with 3 and open the per-conversation
        // search. Exactly one match takes the other branch.
        if (msgCount > 1) {
            // The count is passed as the format argument of the
            // chatui_search_result_msg_record_count resource.
            viewHolder.mMatchContentTextView.setText(context.getString(
                    R.string.chatui_search_result_msg_record_count, msgCount));
            // A listener is set in both branches, so a reused holder always gets the action that
            // matches its current text.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge ends the handler early; the same
                    // check guards the other listener below.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Opens the single-conversation search with the conversation id, its title and
                    // the keyword from the current search.
                    SingleSearchActivity.startSeatchMsgRecordForConvActivity(context, mMsgRecordSearchBean.convId,
                            mMsgRecordSearchBean.convTitle, searchContext.getSearchKeyword());
                }
            });
        } else {
            // Uses the first message in the list, the same one whose id the click below scrolls
            // to.
            viewHolder.mMatchContentTextView.setText(SearchResultUtil.highlightHistoryText(mMsgRecordSearchBean.msgs.get(0).getMsgContent(),
                    searchContext.getSearchKeyword()));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Builds the same extras as the single-conversation row: a one-entry map with
                    // port im_chathistory, serialised by JsonUtil, then the conversation id and
                    // the first message id before get().
                    Map<String, String> params = new HashMap<>(1);
                    params.put("port", "im_chathistory");
                    IUserInfo userInfo = ChatFragment.buildIntentExtras(JsonUtil.toJson(params));
                    ChatUiSdk.getChatJumpActivityDependency()
                            .jumpToChatActivity(context, userInfo.convId(mMsgRecordSearchBean.convId)
                                    .scrollToMsg(mMsgRecordSearchBean.msgs.get(0).getMsgId()).get());
                }
            });
        }
    }

    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_two_line_item, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.v {
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mMatchContentTextView;
        final ImageButton mCallPhoneImageButton;
        final ImageButton mGotoChatImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mMatchContentTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_content_description);
            mCallPhoneImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            mGotoChatImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
