/*
 * Shows an outgoing URL card message on the right. The base handler inflates the right-side URL
 * card layout. newViewHolder wraps its detail view in UrlCardMsgHelper's holder. bindView runs the
 * base binding and then gives the helper that holder, the base holder's message-type label and the
 * message, so the helper can fill in both. Both overrides give way to the patch hook when it
 * handles the call.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightUrlCardMsgHandler extends BaseRightMsgHandler<RightUrlCardMsgHandler.ViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightUrlCardMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_url_card_right);
    }

    @Override
    public ViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10381,
                new Class[]{View.class, View.class}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        return new ViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10382, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        // The message-type label comes from the base right-side holder, not from the card holder,
        // so the helper sets views in both.
        UrlCardMsgHelper.bindView(mContext, mViewHolder.mHolder, mViewHolder.mMsgTypeTextView, mMsg);
    }

    static class ViewHolder extends BaseRightViewHolder {

        final UrlCardMsgHelper.UrlCardViewHolder mHolder;

        public ViewHolder(View header, View detail) {
            super(header, detail);

            // The card holder is built once from the detail view and reused on each bind.
            mHolder = new UrlCardMsgHelper.UrlCardViewHolder(detail);
        }
    }
}
