/*
 * Shows an outgoing rich-text message on the right. It reuses the right text layout and
 * RightTextMsgHandler's holder, whose detail root is the TextView. bindView first sets the link
 * colour from the rich-text link colour resource. RichTextHelper then renders the message content
 * into that TextView, using the chat context and the message itself. The patch hook can handle
 * either override instead.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightRichTextMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightRichTextMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    public RightTextMsgHandler.RightTextMsgViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10377,
                new Class[]{View.class, View.class}, RightTextMsgHandler.RightTextMsgViewHolder.class);
        if (result.isSupported) {
            return (RightTextMsgHandler.RightTextMsgViewHolder) result.result;
        }
        return new RightTextMsgHandler.RightTextMsgViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10378, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        //setDetailViewHolder
        mViewHolder.mMsgTextView.setLinkTextColor(mContext.getResources().getColor(R.color.chatui_chat_link_rich_text_color));
        // The link colour was set just before this call, so link text the helper writes uses the
        // rich-text colour and not the main colour the plain text handler uses. The final true is
        // passed as a fixed flag.
        RichTextHelper.setupView(mContext, mChatContext, mMsg.getMsgContent(), mViewHolder.mMsgTextView, mMsg, true);
    }
}
