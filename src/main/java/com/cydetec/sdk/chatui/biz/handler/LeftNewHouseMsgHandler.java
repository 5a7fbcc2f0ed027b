/*
 * Binds a new-house card message. It reuses LeftSecondHandHouseMsgHandler.ViewHolder over its own
 * new-house layout. After the base binding, the bean parsed from mMsg goes to NewHouseMsgHelper
 * along with the shared detail holder.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;

public class LeftNewHouseMsgHandler extends BaseLeftMsgHandler<LeftSecondHandHouseMsgHandler.ViewHolder> {

    public LeftNewHouseMsgHandler(MsgHandlerParam passParam) {
        super(passParam, R.layout.chatui_chat_item_detail_new_house_left);
    }

    @Override
    public LeftSecondHandHouseMsgHandler.ViewHolder newViewHolder(View parent, View detailArea) {
        // The second-hand holder type is shared, so NewHouseMsgHelper.setupView receives a
        // SecondHandHouseMsgHelper.ViewHolder built over the new-house detail area.
        return new LeftSecondHandHouseMsgHandler.ViewHolder(parent, detailArea);
    }

    @Override
    public void bindView() {
        super.bindView();
        NewHouseMsgBean newHouseMsgBean = MsgContentUtils.getNewHouseCardBean(mMsg);
        NewHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, newHouseMsgBean);
    }
}
