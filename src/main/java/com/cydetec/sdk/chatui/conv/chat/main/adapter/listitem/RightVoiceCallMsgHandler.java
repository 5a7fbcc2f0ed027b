/*
 * Shows an outgoing voice call message as text. bindView parses the message content JSON into a
 * VoiceCallMsgBean. It then passes the bean's sender-side text to TextMsgHelper with the message
 * type, id, sender and ownership flag. TextMsgHelper fills the TextView that the view holder finds
 * in the content view.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.msg.VoiceCallMsgBean;

public class RightVoiceCallMsgHandler extends BaseRightMsgHandler<RightVoiceCallMsgHandler.RightVoiceCallMsgViewHolder> {

    public RightVoiceCallMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_voice_call_right);
    }

    @Override
    public void bindView() {
        super.bindView();
        VoiceCallMsgBean voiceCallMessage = JsonUtil.fromJson(mMsg.getMsgContent(), VoiceCallMsgBean.class);
        // When parsing gives null, an empty string is shown instead of dereferencing the null
        // bean.
        TextMsgHelper.setTextView(mChatContext, mViewHolder.mVoiceCallMsgTextView,
                voiceCallMessage != null ? voiceCallMessage.sender_content : "",
                mMsgType, mMsg.getMsgId(), mMsg.getMsgFrom(), mIsMe);
    }

    @Override
    public RightVoiceCallMsgViewHolder newViewHolder(View view, View contentView) {
        return new RightVoiceCallMsgViewHolder(view, contentView);
    }

    static class RightVoiceCallMsgViewHolder extends BaseRightViewHolder {
        TextView mVoiceCallMsgTextView;

        public RightVoiceCallMsgViewHolder(View view, View contentView) {
            super(view, contentView);
            mVoiceCallMsgTextView = contentView.findViewById(R.id.tv_voice_call_right);
        }
    }
}
