/*
 * Renders one matching chat message in a search over a single conversation's history, and opens
 * the chat at that message when tapped. The item holds the message, its sender's ShortUserInfo and
 * the group config. onCreateViewHolder inflates the row and caches its views. onBindViewHolder
 * fills the avatar, group nickname, organization, send time and message text with the keyword
 * highlighted, then attaches a click listener. Reports view type 5.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.component.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 群聊聊天记录检索条目
 */
public class MsgRecordForSingleConvItem implements IContactSearchResultListItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Msg mMsg;
    private final ShortUserInfo mShortUserInfo;
    /**
     * Passed to ContactsUiHelper.setupGroupNikeName together with the sender to choose the
     * displayed name.
     */
    private GroupConvConfig mGroupConvConfig;

    /**
     * All three are read on every bind; the sender info is dereferenced for the avatar, so it must
     * be non-null when the row binds.
     */
    public MsgRecordForSingleConvItem(Msg msg, ShortUserInfo shortUserInfo, GroupConvConfig groupConvConfig) {
        mMsg = msg;
        mShortUserInfo = shortUserInfo;
        mGroupConvConfig = groupConvConfig;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8498, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_contacts_search_result_list_msg_record_for_conv_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), searchContext}, this, changeQuickRedirect, false, 8499, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Made final so the click listener below can use it to start the chat activity.
        final Context context = holder.itemView.getContext();
        // The same dimension resource is used for width and height, which gives a square avatar
        // size.
        ConvUiHelper.loadAvatar(context, mShortUserInfo.avatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);
        ContactsUiHelper.setupGroupNikeName(mGroupConvConfig, mShortUserInfo, viewHolder.mNameTextView);
        ContactsUiHelper.setupOrgName(mShortUserInfo, viewHolder.mOrgTextView);
        viewHolder.mDateTextView.setText(ChatDateUtil.formatChatTime(mMsg.getSendTime(), context));
        // The keyword comes from the SearchContext passed to this bind, so rebinding after the
        // keyword changes updates the highlight.
        viewHolder.mMatchContentTextView.setText(SearchResultUtil.highlightHistoryText(mMsg.getMsgContent(), searchContext.getSearchKeyword()));
        // A new listener is created on each bind, so a recycled row always opens the message of
        // the item now bound to it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8500, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Capacity 1 fits the single port entry; the map is turned into JSON and seeds the
                // extras built by ChatFragment.buildIntentExtras.
                Map<String, String> contentInfo = new HashMap<String, String>(1);
                contentInfo.put("port", "im_chathistory");
                IUserInfo userInfo = ChatFragment.buildIntentExtras(JsonUtil.toJson(contentInfo));
                // The builder then gets the message's conversation id and the message id to scroll
                // to. get() produces the value that the jump dependency uses to open the chat at
                // that message.
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context,
                        userInfo
                                .convId(mMsg.getConvId())
                                .scrollToMsg(mMsg.getMsgId())
                                .get());
            }
        });
    }

    @Override
    public int getItemViewType() {
        return 5;
    }

    /**
     * Package-private holder whose views are final and are found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mOrgTextView;
        final TextView mDateTextView;
        final TextView mMatchContentTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mOrgTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_org_name);
            mDateTextView = ViewHelper.findView(itemView, R.id.chatui_tv_msg_date);
            mMatchContentTextView = ViewHelper.findView(itemView, R.id.chatui_tv_msg_content);
        }
    }
}
