/*
 * Shows an outgoing plain-text message on the right. Its view holder treats the detail view itself
 * as the message TextView. The auto-reply and rich-text handlers reuse this holder through the
 * same layout. bindView runs the base binding, sets the link colour from UiConstant's main colour,
 * then passes the content, message type, id, sender and own-message flag to TextMsgHelper. The
 * patch hook can handle either override first.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RightTextMsgHandler extends BaseRightMsgHandler<RightTextMsgHandler.RightTextMsgViewHolder> {
    // hot-fix patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightTextMsgHandler(MsgHandlerParam param) {
        super(param, R.layout.chatui_chat_item_detail_text_msg_right);
    }

    @Override
    public RightTextMsgViewHolder newViewHolder(View header, View detail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, detail}, this, changeQuickRedirect, false, 10380,
                new Class[]{View.class, View.class}, RightTextMsgViewHolder.class);
        if (result.isSupported) {
            return (RightTextMsgViewHolder) result.result;
        }
        return new RightTextMsgViewHolder(header, detail);
    }

    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10379, new Class[0], void.class).isSupported) {
            return;
        }
        // Link colour is set before TextMsgHelper fills the view, so any links it adds use the
        // main colour.
        super.bindView();

        //setDetailViewHolder
        mViewHolder.mMsgTextView.setLinkTextColor(mContext.getResources().getColor(UiConstant.getMainColor()));
        // The message type and sender flag come from fields the base class holds. The content, id
        // and sender come from the message.
        TextMsgHelper.setTextView(mChatContext, mViewHolder.mMsgTextView, mMsg.getMsgContent(),
                mMsgType, mMsg.getMsgId(), mMsg.getMsgFrom(), mIsMe);
    }

    static class RightTextMsgViewHolder extends BaseRightViewHolder {

        TextView mMsgTextView;

        RightTextMsgViewHolder(View header, View detail) {
            super(header, detail);

            // The detail view is cast directly, so the detail root of every layout that uses this
            // holder must be a TextView, or a ClassCastException is thrown here.
            mMsgTextView = (TextView) detail;
        }
    }
}
