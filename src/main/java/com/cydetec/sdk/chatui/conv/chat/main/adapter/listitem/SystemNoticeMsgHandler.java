/*
 * Shows a system notice by parsing the message content into a SystemNoticeBean. When its notice
 * text is non-empty, RichTextHelper renders it with links in the main UI color; otherwise the
 * TextView is hidden and emptied. Unlike the role-based notice, every viewer sees the same text.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;

public class SystemNoticeMsgHandler extends ChatNoticeBaseMsgHandler {

    public SystemNoticeMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        SystemNoticeBean systemNoticeMessage = MsgContentUtils.fromJson(mMsg, SystemNoticeBean.class);
        mViewHolder.mNoticeMsgTextView.setLinkTextColor(mContext.getResources().getColor(UiConstant.getMainColor()));
        if (!TextUtils.isEmpty(systemNoticeMessage.notice)) {
            mViewHolder.mNoticeMsgTextView.setVisibility(View.VISIBLE);
            RichTextHelper.setupView(mContext, mChatContext, systemNoticeMessage.notice,
                    mViewHolder.mNoticeMsgTextView, mMsg, false);
        } else {
            mViewHolder.mNoticeMsgTextView.setVisibility(View.GONE);
            // The text is emptied as well as hidden, so no earlier notice text stays in the view.
            mViewHolder.mNoticeMsgTextView.setText("");
        }
    }
}
