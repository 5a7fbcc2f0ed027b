/*
 * Binds a URL card message in the left layout. The view holder wraps the content view in a
 * UrlCardMsgHelper.UrlCardViewHolder once, when it is created. On each bindView, after the base
 * bind, that holder is passed to UrlCardMsgHelper.bindView along with the base message-type text
 * view and the message.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息类型 链接卡片消息
 */
public class LeftUrlCardMsgHandler extends BaseLeftMsgHandler<LeftUrlCardMsgHandler.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftUrlCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_url_card_left);
    }

    @Override
    public ViewHolder newViewHolder(View rootView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, contentView}, this, changeQuickRedirect, false, 10264, new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(rootView, contentView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        UrlCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    static class ViewHolder extends BaseLeftViewHolder {
        /**
         * Created once per holder in the constructor and then reused by every later bindView on
         * this holder.
         */
        final UrlCardMsgHelper.UrlCardViewHolder mHolder;

        public ViewHolder(View rootView, View contentView) {
            super(rootView, contentView);
            mHolder = new UrlCardMsgHelper.UrlCardViewHolder(contentView);
        }
    }
}
