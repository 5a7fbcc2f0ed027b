/*
 * Shows an incoming animated emoticon. One GifEmoticonHelper is created per handler from the
 * context in the parameter object. Each bind passes the message and the holder's image view to it
 * after the base bind.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.ImageView;

import com.cydetec.sdk.chatui.R;

public class LeftGifEmoticonMsgHandler extends BaseLeftMsgHandler<LeftGifEmoticonMsgHandler.LeftGifEmoticonMsgViewHolder> {

    /**
     * Shared by every bind of this handler, so any state it keeps lives as long as the handler
     * does.
     */
    private final GifEmoticonHelper mHelper;

    public LeftGifEmoticonMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_gif_emoticon);
        mHelper = new GifEmoticonHelper(param.mContext);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();
        mHelper.setupGifView(mMsg, mViewHolder.mGifView);
    }

    @Override
    public LeftGifEmoticonMsgViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new LeftGifEmoticonMsgViewHolder(viewStubLayout, detailView);
    }

    static class LeftGifEmoticonMsgViewHolder extends BaseLeftViewHolder {
        ImageView mGifView;

        LeftGifEmoticonMsgViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            mGifView = (ImageView) detailView.findViewById(R.id.chat_item_detail_gif_iv);
        }
    }
}
