/*
 * Binds a plain second-hand-house card in a right-side chat bubble. newViewHolder wraps the detail
 * view in a SecondHandHouseMsgHelper.ViewHolder. bindView runs the base binding and then
 * setupView, which reads a SecondHandHouseCardBean from mMsg. setupView hands the bean, the raw
 * message and the conversation bean to SecondHandHouseMsgHelper.setupView. A second constructor
 * takes a caller-chosen layout id while keeping this binding.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightSecondHandHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightSecondHandHouseMsgHandler(MsgHandlerParam param) {
        // The default layout is the right-side second-hand-house detail layout.
        super(param, R.layout.chatui_chat_item_detail_second_hand_house_right);
    }


    /**
     * Any layout given here must still contain the views that SecondHandHouseMsgHelper.ViewHolder
     * looks up, because newViewHolder always builds that holder.
     */
    public RightSecondHandHouseMsgHandler(MsgHandlerParam param, int layoutId) {
        super(param, layoutId);
    }

    @Override
    public ViewHolder newViewHolder(View convertView, View detailView) {
        // When the proxy reports the call as supported, its holder is returned instead of a new
        // one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, detailView}, this, changeQuickRedirect, false, 7690, new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(convertView, detailView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setupView is kept as a separate public method, so a subclass can replace the card
        // filling while keeping this order of base binding first.
        super.bindView();
        setupView();
    }

    public void setupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The helper also receives the raw message and the conversation bean from mChatContext,
        // not only the parsed card bean.
        SecondHandHouseCardBean msgBean = MsgContentUtils.getSecondHandHouseCardBean(mMsg);
        SecondHandHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, msgBean, mMsg, mChatContext.getConvBean());
    }

    static class ViewHolder extends BaseRightViewHolder {

        /**
         * Detail holder built from detailView; RightNewHouseMsgHandler reuses this same holder
         * class for its layout.
         */
        final SecondHandHouseMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View convertView, View detailView) {
            super(convertView, detailView);
            mDetailHolder = new SecondHandHouseMsgHelper.ViewHolder(detailView);
        }
    }
}
