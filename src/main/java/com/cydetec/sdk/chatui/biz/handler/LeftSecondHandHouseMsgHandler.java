/*
 * Binds a second-hand house card message and serves as a base for variants. bindView runs the base
 * binding and then setupView. setupView parses the bean from mMsg and passes it, the message
 * itself and the conversation bean from mChatContext to SecondHandHouseMsgHelper.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class LeftSecondHandHouseMsgHandler extends BaseLeftMsgHandler<LeftSecondHandHouseMsgHandler.ViewHolder> {

    public LeftSecondHandHouseMsgHandler(MsgHandlerParam passParam) {
        super(passParam, R.layout.chatui_chat_item_detail_second_hand_house_left);
    }

    /**
     * Lets a subclass supply its own layout while keeping this handler's binding and holder.
     */
    public LeftSecondHandHouseMsgHandler(MsgHandlerParam passParam, int layoutId) {
        super(passParam, layoutId);
    }

    @Override
    public ViewHolder newViewHolder(View parent, View detailArea) {
        return new ViewHolder(parent, detailArea);
    }

    @Override
    public void bindView() {
        super.bindView();
        setupView();
    }

    /**
     * Kept separate from bindView so a subclass can replace just the card filling while
     * super.bindView still runs first.
     */
    public void setupView() {
        SecondHandHouseCardBean secondHandHouseCardBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, secondHandHouseCardBean, mMsg, mChatContext.getConvBean());
    }

    static class ViewHolder extends BaseLeftViewHolder {
        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View parent, View detail) {
            super(parent, detail);
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(detail);
        }
    }
}
