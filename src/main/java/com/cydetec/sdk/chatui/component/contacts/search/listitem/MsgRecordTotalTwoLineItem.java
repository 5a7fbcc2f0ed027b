/*
 * Renders one conversation's message-search hits as a two-line row in a RecyclerView search result
 * list. The static onCreateViewHolder inflates the row and caches its child views in ViewHolder.
 * onBindViewHolder then fills the avatar, title and second line from the MsgRecordSearchBean
 * passed to the constructor. The number of matched messages decides the behaviour. With more than
 * one, the row shows a count and opens the per-conversation search screen; otherwise it shows the
 * message text highlighted and jumps into the chat, scrolled to that message. A non-empty category
 * adds a statistics report on click.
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
import com.cydetec.sdk.chatui.component.contacts.search.SearchResultUtil;
import com.cydetec.sdk.chatui.component.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class MsgRecordTotalTwoLineItem implements IContactSearchResultListItem {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Search hit for one conversation: its id, title, avatar and list of matched messages. It is
     * read on every bind and again inside the click listeners.
     */
    private final MsgRecordSearchBean mMsgRecordSearchBean;
    // 埋点
    protected String mCategory;

    public MsgRecordTotalTwoLineItem(MsgRecordSearchBean msgRecordSearchBean, String category) {
        mMsgRecordSearchBean = msgRecordSearchBean;
        mCategory = category;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself. When PatchProxy
     * reports the call as supported, its result is returned instead of a new holder.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8501, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_two_line_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The holder is cast to this class's ViewHolder, so it must come from onCreateViewHolder
     * above. A new click listener is set on every bind, replacing whatever the previously bound
     * item left on a recycled row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final SearchContext context) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), context}, this, changeQuickRedirect, false, 8502, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        final Context ctx = holder.itemView.getContext();

        // 头像
        ConvUiHelper.loadAvatar(ctx, mMsgRecordSearchBean.convAvatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);

        // The shared two-line layout has call and chat buttons; this row uses neither, so both are
        // hidden on every bind.
        viewHolder.mGotoChatImageButton.setVisibility(View.GONE);
        viewHolder.mCallPhoneImageButton.setVisibility(View.GONE);
        String senderDesc = mMsgRecordSearchBean.convTitle;
        viewHolder.mNameTextView.setText(senderDesc);
        // cnt stays 0 when msgs is null. For example, three matched messages give cnt 3 and take
        // the count branch, while one message takes the snippet branch.
        int cnt = 0;
        if (mMsgRecordSearchBean.msgs != null) {
            cnt = mMsgRecordSearchBean.msgs.size();
        }
        if (cnt > 1) {
            // 显示 N 条相关聊天记录
            viewHolder.mMatchContentTextView.setText(ctx.getString(R.string.chatui_search_result_msg_record_count, cnt));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is dropped when AnalyticsEventsBridge.onViewClick returns 1; after
                    // that, PatchProxy can also take over the handler.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8503, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // In this branch statistics are reported before navigating, with the
                    // conversation id and no user id.
                    if (!TextUtils.isEmpty(mCategory)) {
                        // 消息记录
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchItemClick(mCategory, String.valueOf(mMsgRecordSearchBean.convId), null);
                    }
                    /**
                     * 点击消息记录列表内item，进入会话内搜索结果页。
                     */
                    SingleSearchActivity.startSeatchMsgRecordForConvActivity(ctx,
                            mMsgRecordSearchBean.convId,
                            mMsgRecordSearchBean.convTitle,
                            context.getSearchKeyword(), null);
                }
            });
        } else {
            // 显示消息内容摘要
            viewHolder.mMatchContentTextView.setText(SearchResultUtil.highlightHistoryText(mMsgRecordSearchBean.msgs.get(0).getMsgContent(), context.getSearchKeyword()));
            // The listener reads msgs.get(0) at click time, so the jump targets the first message
            // of this item's bean.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8504, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Capacity 1 fits the single port entry. The map is serialized by JsonUtil
                    // into the extras string that ChatFragment.buildIntentExtras turns into an
                    // IUserInfo builder. convId and scrollToMsg are then chained on it before
                    // get().
                    Map<String, String> extras = new HashMap<>(1);
                    extras.put("port", "im_chathistory");
                    IUserInfo chatIntent = ChatFragment.buildIntentExtras(JsonUtil.toJson(extras));
                    /**
                     * 点击消息记录item，跳转至聊天页，并滚动至指定消息。
                     */
                    ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(ctx, chatIntent
                            .convId(mMsgRecordSearchBean.convId)
                            .scrollToMsg(mMsgRecordSearchBean.msgs.get(0).getMsgId())
                            .get());
                    // Unlike the multi-hit branch, statistics are sent after the jump is
                    // requested.
                    if (!TextUtils.isEmpty(mCategory)) {
                        // 消息记录
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onTotalSearchItemClick(mCategory, String.valueOf(mMsgRecordSearchBean.convId), null);

                    }

                }
            });
        }
    }

    /**
     * Fixed view-type value 4; the one-line official account row returns 2.
     */
    @Override
    public int getItemViewType() {
        return 4;
    }

    /**
     * Looks up the two-line layout's child views once per inflated row, by id through
     * ViewHelper.findView, so binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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
