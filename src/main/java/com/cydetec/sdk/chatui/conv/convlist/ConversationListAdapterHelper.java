/*
 * Stateless static drawing code for the conversation list rows. ConvBeanHandler fills one
 * conversation row from a ConvBean. FoldedItemHandler fills a folded group row, using the group's
 * icon and name and the group's latest conversation. Both handlers share the time, unread badge,
 * keyword highlight and last-line text helpers. Conversations with disturbStatus 1 are muted:
 * their unread messages show as a red point and are not added to group totals.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAbnormalUserListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAccountListItem;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;
import com.cydetec.sdk.chatui.util.MsgDescriptionMananger;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * Draws the rows of the conversation list: a conversation (avatar, name, organisation, time, last
 * message or draft, unread count) and a folded group of conversations.
 */
public class ConversationListAdapterHelper {

    private static final int MAX_UNREAD_COUNT = 99;

    private ConversationListAdapterHelper() {
    }

    /**
     * Send time of the conversation's latest message, 0 without one.
     */
    public static long getLatestMsgSendTime(ConvBean convBean) {
        if (convBean == null || convBean.latestMsg == null) {
            return 0;
        }
        return convBean.latestMsg.getSendTime();
    }

    static CharSequence highlight(Context context, CharSequence text, SearchContext searchContext) {
        // Returns the text unchanged when there is no text, no search context or an empty keyword.
        if (TextUtils.isEmpty(text) || searchContext == null || TextUtils.isEmpty(searchContext.getSearchKeyword())) {
            return text;
        }
        String keyword = searchContext.getSearchKeyword();
        // The match ignores case and only the first match is colored. Example: for "Alice Bob" and
        // keyword "bob", index is 6, so characters 6 to 9 are colored.
        int index = text.toString().toLowerCase().indexOf(keyword.toLowerCase());
        if (index < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chatui_conv_search_keyword)),
                index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The line under the name: the draft if there is one newer than the last message, otherwise the
     * short description of the last message.
     */
    static CharSequence getContentDescription(Context context, ConvBean convBean) {
        DraftBean draft = convBean.draftBean;
        Msg latestMsg = convBean.latestMsg;
        if (draft != null && !TextUtils.isEmpty(draft.getContent())
                && (latestMsg == null || draft.getTime() >= latestMsg.getSendTime())) {
            return context.getString(R.string.chatui_conv_list_draft_prefix) + draft.getContent();
        }
        if (latestMsg == null) {
            return "";
        }
        MsgDescriptionHandler handler = MsgDescriptionMananger.getInstance().of(latestMsg.getMsgType());
        CharSequence description = handler == null ? null : handler.getShortDescription(context, latestMsg, convBean);
        // Message types without a handler, or whose handler returns null, show an empty line.
        return description == null ? "" : description;
    }

    static void setupUnread(ConvListConvBaseItem.ConvItemViewHolder holder, int unreadCount, boolean disturb) {
        if (unreadCount <= 0) {
            holder.avatarUnReadCountTextView.setVisibility(View.GONE);
            holder.avatarRedPointView.setVisibility(View.GONE);
        } else if (disturb) {
            holder.avatarUnReadCountTextView.setVisibility(View.GONE);
            holder.avatarRedPointView.setVisibility(View.VISIBLE);
        } else {
            holder.avatarRedPointView.setVisibility(View.GONE);
            holder.avatarUnReadCountTextView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, so 150 shows as "99+" and 99 shows as "99".
            holder.avatarUnReadCountTextView.setText(unreadCount > MAX_UNREAD_COUNT
                    ? MAX_UNREAD_COUNT + "+" : String.valueOf(unreadCount));
        }
    }

    static void setupTime(Context context, ConvListConvBaseItem.ConvItemViewHolder holder, long time) {
        if (time > 0) {
            holder.timestampTextView.setVisibility(View.VISIBLE);
            holder.timestampTextView.setText(ChatDateUtil.formatChatTime(time, context));
        } else {
            // INVISIBLE, not GONE, so the row keeps the space of the timestamp when there is no
            // time.
            holder.timestampTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A single, group or official account conversation.
     */
    public static class ConvBeanHandler {

        public static void setupView(Context context, SearchContext searchContext,
                                     ConvListConvBaseItem.ConvItemViewHolder holder, ConvBean convBean) {
            ConvUiHelper.loadAvatar(context, convBean.avatarUrl, holder.avatarImageView,
                    R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
            holder.agentNameTextView.setText(highlight(context, ConvUiHelper.getDisplayAgentName(context, convBean),
                    searchContext));
            String org = null;
            // An organisation line is only looked up for conversation type 1. For every other type
            // it stays hidden.
            if (convBean.convType == 1) {
                ShortUserInfo peer = ConvUiHelper.getPeerInfo(convBean);
                if (peer != null) {
                    org = peer.org;
                }
            }
            if (TextUtils.isEmpty(org)) {
                holder.orgNameTextView.setVisibility(View.GONE);
            } else {
                holder.orgNameTextView.setVisibility(View.VISIBLE);
                holder.orgNameTextView.setText(org);
            }
            setupTime(context, holder, ConvUiHelper.getLatestMsgTime(convBean));
            holder.chatContentTextView.setText(getContentDescription(context, convBean));
            setupUnread(holder, convBean.unReadCount, convBean.disturbStatus == 1);
            ConvUiHelper.setupUserMarkIcon(context, holder.markIconImageView, convBean);
            // Views are reused between row kinds, so the avatar-bottom views are hidden each time
            // instead of being left as they were.
            holder.avatarBottomImageView.setVisibility(View.GONE);
            holder.avatarBottomTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A folded group: abnormal users or folded official accounts.
     */
    public static class FoldedItemHandler {

        public static void setupView(Context context, SearchContext searchContext,
                                     ConvListConvBaseItem.ConvItemViewHolder holder,
                                     ConvListFoldedAbnormalUserListItem item) {
            ConvUserFoldGroupInfo info = item.mConvUserFoldGroupInfo;
            setupFolded(context, searchContext, holder, info == null ? null : info.icon,
                    info == null ? null : info.name, item.getLatestConv(), sumUnread(item.mConvBeans));
        }

        public static void setupView(Context context, SearchContext searchContext,
                                     ConvListConvBaseItem.ConvItemViewHolder holder,
                                     ConvListFoldedAccountListItem item) {
            AccountCollapseInfo info = item.getConvListFoldedAccountBean().mFoldedAccountBean;
            int unread = 0;
            // This adds up the unread counts of the folded accounts that are not muted, just like
            // sumUnread does for conversations. Entries with no ConvBean count as zero.
            for (ConvListAccountBean bean : item.getConvListFoldedAccountBean().mAccountList) {
                if (bean.mConvBean != null && bean.mConvBean.disturbStatus != 1) {
                    unread += bean.mConvBean.unReadCount;
                }
            }
            setupFolded(context, searchContext, holder, info == null ? null : info.avatar,
                    info == null ? null : info.name, item.getLatestConv(), unread);
        }

        private static void setupFolded(Context context, SearchContext searchContext,
                                        ConvListConvBaseItem.ConvItemViewHolder holder, String avatar, String name,
                                        ConvBean latestConv, int unread) {
            ConvUiHelper.loadAvatar(context, avatar, holder.avatarImageView,
                    R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
            holder.agentNameTextView.setText(highlight(context, name, searchContext));
            holder.orgNameTextView.setVisibility(View.GONE);
            if (latestConv != null) {
                setupTime(context, holder, ConvUiHelper.getLatestMsgTime(latestConv));
                CharSequence description = getContentDescription(context, latestConv);
                // The last line of a folded group is the latest conversation's display name
                // followed by that conversation's own last-message or draft text.
                holder.chatContentTextView.setText(ConvUiHelper.getDisplayAgentName(context, latestConv) + ": " + description);
            } else {
                setupTime(context, holder, 0);
                holder.chatContentTextView.setText("");
            }
            // The group total already leaves muted conversations out, so it is always shown as a
            // count and never as a red point.
            setupUnread(holder, unread, false);
            holder.markIconImageView.setVisibility(View.GONE);
            holder.avatarBottomImageView.setVisibility(View.GONE);
            holder.avatarBottomTextView.setVisibility(View.GONE);
        }

        private static int sumUnread(List<ConvBean> convBeans) {
            int unread = 0;
            if (convBeans != null) {
                for (ConvBean convBean : convBeans) {
                    if (convBean.disturbStatus != 1) {
                        unread += convBean.unReadCount;
                    }
                }
            }
            return unread;
        }

        /**
         * Whether a conversation of the group (not muted) has unread messages.
         */
        public static boolean isHasUnreadMessage(List<ConvBean> convBeans) {
            return sumUnread(convBeans) > 0;
        }

        /**
         * Stops at the first unmuted account with unread messages, so it matches an unread sum
         * above 0 without adding everything up.
         */
        public static boolean isHasUnreadMessage(ConvListFoldedAccountListItem item) {
            for (ConvListAccountBean bean : item.getConvListFoldedAccountBean().mAccountList) {
                if (bean.mConvBean != null && bean.mConvBean.disturbStatus != 1 && bean.mConvBean.unReadCount > 0) {
                    return true;
                }
            }
            return false;
        }
    }
}
