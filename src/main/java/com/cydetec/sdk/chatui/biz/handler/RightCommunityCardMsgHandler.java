/*
 * Binds a community card in a right-side chat bubble. newViewHolder wraps the detail view in a
 * CommunityCardMsgHelper.ViewHolder. bindView runs the base binding, reads a CommunityCardBean
 * from mMsg and passes it, together with the type label, to CommunityCardMsgHelper.setupView. Each
 * method offers the call to PatchProxy first and returns early when that call reports isSupported.
 */
package com.cydetec.sdk.chatui.biz.handler;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseRightViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightCommunityCardMsgHandler extends BaseRightMsgHandler<RightCommunityCardMsgHandler.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightCommunityCardMsgHandler(MsgHandlerParam param) {
        // This layout id selects the right-side community detail layout; it must contain the views
        // CommunityCardMsgHelper.ViewHolder looks up.
        super(param, R.layout.chatui_chat_item_detail_community_right);
    }

    @Override
    public ViewHolder newViewHolder(View convertView, View detailView) {
        // When the proxy reports the call as supported, its holder is returned and none is built
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, detailView}, this, changeQuickRedirect, false, 7684, new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(convertView, detailView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base binding runs first; the community details are written after it.
        super.bindView();
        // The bean is passed on unchecked, so any null handling rests with
        // CommunityCardMsgHelper.setupView.
        CommunityCardBean communityCardBean = MsgContentUtils.getCommunityCardBean(mMsg);
        CommunityCardMsgHelper.setupView(mContext, mViewHolder.mDetailHolder, mViewHolder.mMsgTypeTextView, communityCardBean);
    }

    static class ViewHolder extends BaseRightViewHolder {
        /**
         * Built from detailView once per holder, so bindView can refill it for each message
         * without looking views up again.
         */
        final CommunityCardMsgHelper.ViewHolder mDetailHolder;

        public ViewHolder(View convertView, View detailView) {
            super(convertView, detailView);
            mDetailHolder = new CommunityCardMsgHelper.ViewHolder(detailView);
        }
    }
}
