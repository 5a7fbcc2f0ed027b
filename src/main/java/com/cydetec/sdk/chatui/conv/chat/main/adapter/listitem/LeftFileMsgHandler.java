/*
 * Binds an incoming file message. The base class inflates the left file layout, and the holder
 * wraps its detail view in a FileMsgHelper holder. bindView hands that holder and the message to
 * FileMsgHelper after the base bind.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;

public class LeftFileMsgHandler extends BaseLeftMsgHandler<LeftFileMsgHandler.LeftFileMsgViewHolder> {

    public LeftFileMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_file_msg_left);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void bindView() {
        super.bindView();
        FileMsgHelper.bindView(mContext, mViewHolder.mHolder, mMsg);
    }

    @Override
    public LeftFileMsgViewHolder newViewHolder(View viewStubLayout, View detailView) {
        return new LeftFileMsgViewHolder(viewStubLayout, detailView);
    }

    static class LeftFileMsgViewHolder extends BaseLeftViewHolder {
        final FileMsgHelper.FileMsgViewHolder mHolder;

        LeftFileMsgViewHolder(View viewStubLayout, View detailView) {
            super(viewStubLayout, detailView);
            // Created with the holder and kept final, so each bind reuses the same wrapped views.
            mHolder = new FileMsgHelper.FileMsgViewHolder(detailView);
        }
    }
}
