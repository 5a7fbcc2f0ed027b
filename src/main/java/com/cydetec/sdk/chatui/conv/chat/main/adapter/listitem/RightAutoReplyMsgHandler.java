/*
 * Shows an outgoing auto-reply message on the right by reusing the plain-text right layout and
 * RightTextMsgHandler's view holder. After the base binding, AutoReplyMsgHelper writes the content
 * into that holder's TextView, using the context, the chat context, the message and the sender
 * flag. Both overrides defer to the patch hook when it handles the call.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightAutoReplyMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightAutoReplyMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    public RightTextMsgHandler.RightTextMsgViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10362,
                new Class[]{View.class, View.class}, RightTextMsgHandler.RightTextMsgViewHolder.class);
        if (result.isSupported) {
            return (RightTextMsgHandler.RightTextMsgViewHolder) result.result;
        }
        // Because this handler shares the text holder, the detail root of the text layout must be
        // a TextView, or the cast in that holder fails.
        return new RightTextMsgHandler.RightTextMsgViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10363, new Class[0], void.class).isSupported) {
            return;
        }
        super.bindView();

        AutoReplyMsgHelper.setupView(mContext, mChatContext, mMsg, mViewHolder.mMsgTextView, mIsMe);
    }
}
