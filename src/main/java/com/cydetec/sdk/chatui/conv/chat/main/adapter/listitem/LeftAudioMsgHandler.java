/*
 * Renders an incoming voice message in the chat list: the handler supplies the left voice layout,
 * and its holder wraps the detail view. On each bind it hands the message, conversation type, the
 * two left voice icons and the unread marker to AudioMsgHelper, which sets up the view.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;

public class LeftAudioMsgHandler extends BaseLeftMsgHandler<LeftAudioMsgHandler.LeftAudioMsgViewHolder> {

    public LeftAudioMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_voice_msg_left);
    }

    @Override
    public LeftAudioMsgViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new LeftAudioMsgViewHolder(viewStubLayout, detailView);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();
        // The conversation bean may be absent, so the type falls back to 1 and the helper always
        // receives a value.
        ConvBean convBean = mChatContext.getConvBean();
        int convType = convBean != null ? convBean.convType : 1;
        AudioMsgHelper.setupView(mContext,
                mChatAdapter,
                mChatContext,
                mMsg, convType,
                mViewHolder.mViewHolder,
                mViewHolder.mDetailView,
                R.drawable.chatui_icon_voice_left,
                R.drawable.chatui_icon_voice_left_3,
                mViewHolder.mAudioUnreadIcon);
    }

    static class LeftAudioMsgViewHolder extends BaseLeftViewHolder {
        final AudioMsgHelper.AudioMsgViewHolder mViewHolder;
        final View mAudioUnreadIcon;


        public LeftAudioMsgViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            // Wraps the same detail view the base holder received, so the helper and the base
            // class work on one layout.
            mViewHolder = new AudioMsgHelper.AudioMsgViewHolder(detailView);
            mAudioUnreadIcon = ViewHelper.findView(detailView, R.id.view_voice_unread);
       }
    }
}
