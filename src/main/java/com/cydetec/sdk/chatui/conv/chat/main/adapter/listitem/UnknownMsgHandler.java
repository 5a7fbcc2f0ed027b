/*
 * Fallback body for messages that no other handler renders. It inflates the unknown-message
 * layout, keeps its one text view in a holder, and leaves the text to UnknownTypeMsgHelper. That
 * helper decides between the plain fallback string and one that includes a description.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.db.table.Msg;

public class UnknownMsgHandler extends BaseCardMsgHandler<UnknownMsgHandler.UnknownMsgViewHolder> {

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_unknown_msg_content;
    }

    @Override
    public UnknownMsgViewHolder newDetailViewHolder(View itemView) {
        return new UnknownMsgViewHolder(itemView);
    }

    @Override
    public void bindDetailView(Context context, ChatContext chatContext, ChatAdapter chatAdapter, UnknownMsgViewHolder unknownMsgViewHolder, Msg msg, int position) {
        UnknownTypeMsgHelper.setupView(context, unknownMsgViewHolder.mTvContent, msg);
    }

    /**
     * Holds only the content text view, found by id once when the holder is created.
     */
    static class UnknownMsgViewHolder {
        final TextView mTvContent;

        public UnknownMsgViewHolder(View rootView) {
            mTvContent = ViewHelper.findView(rootView, R.id.tv_content);
        }
    }

}
