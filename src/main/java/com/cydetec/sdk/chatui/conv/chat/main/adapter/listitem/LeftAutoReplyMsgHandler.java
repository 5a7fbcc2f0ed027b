/*
 * Shows an incoming auto-reply message by reusing the left text layout and its view holder, then
 * letting AutoReplyMsgHelper fill the text view.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftAutoReplyMsgHandler extends BaseLeftMsgHandler<LeftTextMsgHandler.LeftTextMsgViewHolder> {

    public LeftAutoReplyMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_left);
    }

    @Override
    public LeftTextMsgHandler.LeftTextMsgViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new LeftTextMsgHandler.LeftTextMsgViewHolder(viewStubLayout, detailView);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();
        // Runs after super.bindView(), so the auto-reply text is written last for this item.
        AutoReplyMsgHelper.setupView(mContext,
                mChatContext,
                mMsg,
                mViewHolder.mMsgTextView,
                mIsMe);
    }
}
