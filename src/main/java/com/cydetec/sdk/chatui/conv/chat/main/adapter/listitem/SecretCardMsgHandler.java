/*
 * Renders a secret card row that shows only the message send time, formatted by ChatDateUtil.
 * Unlike the right-side handlers, it builds on ChatViewHolderBase and supplies its row layout
 * through overrideBaseLayoutResId.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;

public class SecretCardMsgHandler extends BaseMsgHandler<SecretCardMsgHandler.SecretCardViewHolder> {

    public SecretCardMsgHandler(MsgHandlerParam param) {
        // The layout id passed here is 0; the layout for this row is returned by
        // overrideBaseLayoutResId below.
        super(param, 0, false);
    }

    @Override
    public int overrideBaseLayoutResId() {
        return R.layout.chatui_chat_item_detail_public_eye_secret_card;
    }

    @Override
    public void bindView() {
        // bindView does not call super.bindView, so this class binds nothing but the formatted
        // send time.
        String time = ChatDateUtil.formatPublicCardTime(mMsg.getSendTime(), mContext);
        mViewHolder.mSendTimeTextView.setText(time);
    }

    @Override
    public SecretCardViewHolder newViewHolder(View view, View contentView) {
        return new SecretCardViewHolder(view, contentView);
    }

    static class SecretCardViewHolder extends ChatViewHolderBase {
        TextView mSendTimeTextView;

        SecretCardViewHolder(View view, View contentView) {
            super(view, contentView);
            mSendTimeTextView = ViewHelper.findView(contentView, R.id.tv_chatui_public_card_msg_time);
        }
    }
}
