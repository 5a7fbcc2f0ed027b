/*
 * Binds a schedule card message. The base handler binds the common row, then ScheduleCardMsgHelper
 * fills the card. Its detail holder is built from the detail area when the row holder is created.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;

public class LeftScheduleCardMsgHandler extends BaseLeftMsgHandler<LeftScheduleCardMsgHandler.LeftScheduleCardViewHolder> {
    public LeftScheduleCardMsgHandler(MsgHandlerParam passParam) {
        super(passParam, R.layout.chatui_chat_item_detail_schedule_card_left);
    }

    @Override
    public LeftScheduleCardViewHolder newViewHolder(View parent, View detailArea) {
        return new LeftScheduleCardViewHolder(parent, detailArea);
    }

    @Override
    public void bindView() {
        super.bindView();
        // The whole message is handed to the helper instead of a pre-parsed bean, so the helper
        // reads the content itself.
        ScheduleCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    static class LeftScheduleCardViewHolder extends BaseLeftViewHolder {
        final ScheduleCardMsgHelper.ScheduleCardViewHolder mHolder;

        public LeftScheduleCardViewHolder(View parent, View detail) {
            super(parent, detail);
            mHolder = new ScheduleCardMsgHelper.ScheduleCardViewHolder(detail);
        }
    }
}
