/*
 * Base for prompt messages shown as a notice line. It supplies the notice layout and a view holder
 * bound to that layout's text view. Subclasses call setNoticeText after initPromptViewHolder has
 * created the holder.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class ChatNoticeBaseMsgHandler extends BasePromptMsgHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatNoticeBaseMsgHandler(MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam);
    }

    @Override
    public BasePromptViewHolder initPromptViewHolder(View insertView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{insertView}, this, changeQuickRedirect, false, 10197,
                new Class[]{View.class}, BasePromptViewHolder.class);
        if (result.isSupported) {
            return (BasePromptViewHolder) result.result;
        }
        return new ChatNoticeViewHolder(insertView);
    }

    @Override
    public int layoutResId() {
        return R.layout.chatui_chat_item_chat_notice;
    }

    public static class ChatNoticeViewHolder extends BasePromptViewHolder {

        /**
         * Binds only the inherited mNoticeMsgTextView. No other views in the notice layout are
         * looked up.
         */
        ChatNoticeViewHolder(View convertView) {
            super();
            mNoticeMsgTextView = ViewHelper.findView(convertView, R.id.chatui_tv_chat_notice_text);
        }
    }

    /**
     * Casts mViewHolder to ChatNoticeViewHolder, so the holder must have come from
     * initPromptViewHolder here.
     */
    public void setNoticeText(CharSequence charSequence) {
        if (PatchProxy.proxy(new Object[]{charSequence}, this, changeQuickRedirect, false, 10198,
                new Class[]{CharSequence.class}, void.class).isSupported) {
            return;
        }
        ((ChatNoticeViewHolder) mViewHolder).mNoticeMsgTextView.setText(charSequence);
    }
}
