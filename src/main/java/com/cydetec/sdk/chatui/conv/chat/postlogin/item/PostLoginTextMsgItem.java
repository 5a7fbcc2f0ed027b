/*
 * Shows a stored plain-text message in the post-login chat list. Each bind sets the link colour
 * and fills the text through TextMsgHelper, using a fresh ChatContext that holds an empty
 * ConvBean. It then hands the root and prompt views to PostLoginHelper.setupView and sends taps on
 * the cover text to ChatUiSdk.goToLogin.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.TextMsgHelper;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.postlogin.PostLoginHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

public class PostLoginTextMsgItem implements IPostLoginChatItem {

    private Msg mMsg;

    public PostLoginTextMsgItem(Msg msg) {
        mMsg = msg;
    }

    @Override
    public int getItemViewType() {
        // A fixed view type for these rows. Holders for it must come from onCreateViewHolder
        // below, since onBindViewHolder casts to the private holder class.
        return -1;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_chat_item_post_login_text_msg, parent, false);
        return new PostLoginTextMsgViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostLoginTextMsgViewHolder viewHolder = (PostLoginTextMsgViewHolder) holder;
        Context context = viewHolder.itemView.getContext();
        // The colour is resolved from resources on every bind, before TextMsgHelper sets the text.
        viewHolder.mTextMsgView.setLinkTextColor(context.getResources().getColor(R.color.chatui_chat_link_rich_text_color));
        ChatContext chatContext = new ChatContext();
        chatContext.setConvBean(new ConvBean());
        // mMsg must be non-null, since four of its fields are read here. The ChatContext is built
        // per bind and not kept by this method.
        TextMsgHelper.setTextView(chatContext, viewHolder.mTextMsgView, mMsg.getMsgContent(), mMsg.getMsgType(), mMsg.getMsgId(), mMsg.getMsgFrom(), true);
        PostLoginHelper.setupView(viewHolder.itemView, viewHolder.mCardPromptTextView);
        // A new listener replaces any left on a recycled holder. It captures the context that is
        // effectively final.
        viewHolder.mCoverTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUiSdk.goToLogin(context);
            }
        });
    }

    private static class PostLoginTextMsgViewHolder extends RecyclerView.ViewHolder {

        final TextView mCardPromptTextView;
        final TextView mTextMsgView;
        final TextView mCoverTextView;

        public PostLoginTextMsgViewHolder(View itemView) {
            super(itemView);
            mCardPromptTextView = ViewHelper.findView(itemView, R.id.tv_chat_card_tail);
            mTextMsgView = ViewHelper.findView(itemView, R.id.tv_msg_content);
            mCoverTextView = ViewHelper.findView(itemView, R.id.chatui_post_login_cover_text);
        }
    }
}
