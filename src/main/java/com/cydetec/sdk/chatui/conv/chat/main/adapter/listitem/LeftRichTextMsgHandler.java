/*
 * Binds a plain rich-text message by reusing the text item's layout and LeftTextMsgHandler's view
 * holder, whose whole content view is the TextView. bindView lets the base handler bind first,
 * sets the rich-text link color, and passes the raw message content straight to RichTextHelper. It
 * does not parse a bean or build a menu row.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息类型 普通富文本消息
 */
public class LeftRichTextMsgHandler extends BaseLeftMsgHandler<LeftTextMsgHandler.LeftTextMsgViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftRichTextMsgHandler(MsgHandlerParam param) {
        // Shares chatui_chat_item_detail_text_msg_left with LeftTextMsgHandler, which is why the
        // holder type here is LeftTextMsgViewHolder.
        super(param, R.layout.chatui_chat_item_detail_text_msg_left);
    }

    @Override
    public LeftTextMsgHandler.LeftTextMsgViewHolder newViewHolder(View rootView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, contentView}, this, changeQuickRedirect, false, 10260, new Class[]{View.class, View.class}, LeftTextMsgHandler.LeftTextMsgViewHolder.class);
        if (result.isSupported) {
            return (LeftTextMsgHandler.LeftTextMsgViewHolder) result.result;
        }
        return new LeftTextMsgHandler.LeftTextMsgViewHolder(rootView, contentView);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        mViewHolder.mMsgTextView.setLinkTextColor(mContext.getResources().getColor(R.color.chatui_chat_link_rich_text_color));
        RichTextHelper.setupView(mContext, mChatContext, mMsg.getMsgContent(), mViewHolder.mMsgTextView, mMsg, true);
    }
}
