/*
 * Binds an incoming image message by passing the message, a wrapped ImageMsgHelper holder and the
 * handler itself to ImageMsgHelper after the base bind.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;

/**
 * Implements MsgHelperDependency so that ImageMsgHelper.setupView can receive this handler as its
 * dependency argument.
 */
public class LeftImageMsgHandler extends BaseLeftMsgHandler<LeftImageMsgHandler.LeftImageViewHolder> implements MsgHelperDependency {

    public LeftImageMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_image_left);
    }

    @Override
    public LeftImageViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new LeftImageViewHolder(viewStubLayout, detailView);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();
        ImageMsgHelper.setupView(mContext, mMsg, mViewHolder.mDetailHolder, this);
    }

    static class LeftImageViewHolder extends BaseLeftViewHolder {
        final ImageMsgHelper.ViewHolder mDetailHolder;

        LeftImageViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            // Built from the detail view that the base holder also received.
            mDetailHolder = new ImageMsgHelper.ViewHolder(detailView);
        }
    }

   }
