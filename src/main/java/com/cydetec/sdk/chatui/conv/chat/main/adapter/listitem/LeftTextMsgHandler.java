/*
 * Binds a plain text message in the left layout. bindView binds the base parts, colors links with
 * UiConstant's main color, and hands the content, type, id, sender and mIsMe to TextMsgHelper,
 * which fills the TextView. The nested view holder is package-visible, and LeftRichTextMsgHandler
 * reuses it.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 消息类型文本
 */

public class LeftTextMsgHandler extends BaseLeftMsgHandler<LeftTextMsgHandler.LeftTextMsgViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftTextMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_left);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        // The main color from UiConstant is used here, while the rich-text handlers use
        // chatui_chat_link_rich_text_color.
        mViewHolder.mMsgTextView.setLinkTextColor(mContext.getResources().getColor(UiConstant.getMainColor()));
        TextMsgHelper.setTextView(mChatContext, mViewHolder.mMsgTextView, mMsg.getMsgContent(), mMsgType, mMsg.getMsgId(), mMsg.getMsgFrom(), mIsMe);
    }

    @Override
    public LeftTextMsgViewHolder newViewHolder(View rootView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView, contentView}, this, changeQuickRedirect, false, 10263, new Class[]{View.class, View.class}, LeftTextMsgViewHolder.class);
        if (result.isSupported) {
            return (LeftTextMsgViewHolder) result.result;
        }
        return new LeftTextMsgViewHolder(rootView, contentView);
    }

    static class LeftTextMsgViewHolder extends BaseLeftViewHolder {
        TextView mMsgTextView;

        LeftTextMsgViewHolder(View rootView, View contentView) {
            super(rootView, contentView);
            // The cast requires the layout's content view to be a TextView itself; any other view
            // type would throw ClassCastException when the holder is built.
            mMsgTextView = (TextView) contentView;
        }
    }
}
