/*
 * Binds a voice call message in the left layout. bindView parses the message content JSON into a
 * VoiceCallMsgBean and shows its receiver_content through TextMsgHelper, with the same remaining
 * arguments as the plain text handler. The view holder finds its TextView by id instead of
 * treating the content view as the TextView.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.msg.VoiceCallMsgBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息类型 语音通话消息
 */

public class LeftVoiceCallMsgHandler extends BaseLeftMsgHandler<LeftVoiceCallMsgHandler.LeftVoiceCallMsgViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftVoiceCallMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_voice_call_left);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        // If fromJson returns null, the text view gets an empty string, and receiver_content is
        // read only from a non-null bean.
        VoiceCallMsgBean voiceCallMsgBean = JsonUtil.fromJson(mMsg.getMsgContent(), VoiceCallMsgBean.class);
        TextMsgHelper.setTextView(mChatContext, mViewHolder.mVoiceCallMsgTextView,
                voiceCallMsgBean != null ? voiceCallMsgBean.receiver_content : "",
                mMsgType, mMsg.getMsgId(), mMsg.getMsgFrom(), mIsMe);
    }

    @Override
    public LeftVoiceCallMsgViewHolder newViewHolder(View rootView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, contentView}, this, changeQuickRedirect, false, 10269, new Class[]{View.class, View.class}, LeftVoiceCallMsgViewHolder.class);
        if (result.isSupported) {
            return (LeftVoiceCallMsgViewHolder) result.result;
        }
        return new LeftVoiceCallMsgViewHolder(rootView, contentView);
    }

    static class LeftVoiceCallMsgViewHolder extends BaseLeftViewHolder {
        TextView mVoiceCallMsgTextView;

        public LeftVoiceCallMsgViewHolder(View rootView, View contentView) {
            super(rootView, contentView);
            // Unlike LeftTextMsgViewHolder, the content view here is a container, so the TextView
            // is looked up inside it by id.
            mVoiceCallMsgTextView = (TextView) contentView.findViewById(R.id.tv_voice_call_left);
        }
    }
}
