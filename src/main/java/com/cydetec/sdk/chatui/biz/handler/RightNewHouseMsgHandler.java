/*
 * Binds a new-house card in a right-side chat bubble. Its holder type is
 * RightSecondHandHouseMsgHandler.ViewHolder, so the new-house right layout must provide the views
 * that holder's SecondHandHouseMsgHelper.ViewHolder looks up. bindView runs the base binding,
 * reads a NewHouseMsgBean from mMsg and lets NewHouseMsgHelper.setupView fill the card.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightNewHouseMsgHandler extends BaseRightMsgHandler<RightSecondHandHouseMsgHandler.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightNewHouseMsgHandler(MsgHandlerParam param) {
        // The layout differs from the second-hand one, but it is wrapped by the same holder class.
        super(param, R.layout.chatui_chat_item_detail_new_house_right);
    }


    @Override
    public RightSecondHandHouseMsgHandler.ViewHolder newViewHolder(View convertView, View detailView) {
        // When the proxy reports the call as supported, its holder is returned instead of a new
        // one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, detailView}, this, changeQuickRedirect, false, 7686, new Class[]{View.class, View.class}, RightSecondHandHouseMsgHandler.ViewHolder.class);
        if (result.isSupported) {
            return (RightSecondHandHouseMsgHandler.ViewHolder) result.result;
        }
        return new RightSecondHandHouseMsgHandler.ViewHolder(convertView, detailView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        // A null bean is acceptable here, because NewHouseMsgHelper.setupView then clears the
        // texts and shows the default image.
        NewHouseMsgBean msgBean = MsgContentUtils.getNewHouseCardBean(mMsg);
        NewHouseMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, msgBean);
    }

}
