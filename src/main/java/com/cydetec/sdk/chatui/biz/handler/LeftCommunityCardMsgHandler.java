/*
 * Binds a community card message. super.bindView handles the parts common to all these handlers.
 * MsgContentUtils then extracts a CommunityCardBean from mMsg, and CommunityCardMsgHelper fills
 * the card's detail views and the message-type label from it.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class LeftCommunityCardMsgHandler extends BaseLeftMsgHandler<LeftCommunityCardMsgHandler.ViewHolder> {

    public LeftCommunityCardMsgHandler(MsgHandlerParam passParam) {
        super(passParam, R.layout.chatui_chat_item_detail_community_left);
    }

    @Override
    public ViewHolder newViewHolder(View parent, View detailArea) {
        return new ViewHolder(parent, detailArea);
    }

    @Override
    public void bindView() {
        // The base binding runs first, so the card-specific setup below has the final word on the
        // shared type label.
        super.bindView();

        CommunityCardBean communityCardBean = MsgContentUtils.getCommunityCardBean(mMsg);
        CommunityCardMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, communityCardBean);
    }

    static class ViewHolder extends BaseLeftViewHolder {
        final CommunityCardMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View parent, View detail) {
            super(parent, detail);
            // The detail holder wraps only the detail area view, which the base class passes in
            // separately from the whole row.
            mDetailHolder = new CommunityCardMsgHelper.ViewHolder(detail);
        }
    }
}
