/*
 * Displays an incoming static image-and-text card. bindView runs the base bind and then setupView,
 * which parses the card bean out of the message. It then lets CommonStaticImageTextCardMsgHelper
 * fill the detail holder and the message type label. The second constructor takes another layout
 * id, so a subclass or caller can reuse this binding with a layout of its own.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;

public class LeftCommonStaticImageTextCardMsgHandler extends BaseLeftMsgHandler<LeftCommonStaticImageTextCardMsgHandler.ViewHolder> {

    public LeftCommonStaticImageTextCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_common_static_image_text_card_left);
    }

    /**
     * Passes any layout id straight to the base class instead of the default left card layout.
     */
    public LeftCommonStaticImageTextCardMsgHandler(MsgHandlerParam param, int viewLayout) {
        super(param, viewLayout);
    }

    @Override
    public ViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new ViewHolder(viewStubLayout, detailView);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();

        setupView();

    }

    /**
     * Public and separate from bindView, so a subclass can override only the card filling while
     * keeping the base bind.
     */
    public void setupView() {
        CommonStaticImageTextCardBean commonStaticImageTextCardBean = MsgContentUtils.getCommonStaticImageTextCardBean(mMsg);

        CommonStaticImageTextCardMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, commonStaticImageTextCardBean);
    }

    static class ViewHolder extends BaseLeftViewHolder {
        final CommonStaticImageTextCardMsgHelper.ViewHolder mDetailHolder;//聊天详情容器

        public ViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            mDetailHolder = new CommonStaticImageTextCardMsgHelper.ViewHolder(detailView);
        }
    }

}
