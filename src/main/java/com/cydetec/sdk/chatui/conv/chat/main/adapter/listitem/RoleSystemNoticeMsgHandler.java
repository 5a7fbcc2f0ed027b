/*
 * Shows a role-based system notice whose text depends on who is viewing it. The message is parsed
 * into a RoleSystemNoticeMsgBean. One of its two texts is chosen by comparing the current user id
 * with the sender. RichTextHelper then renders that text with links in the main UI color, and an
 * empty choice hides the view.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.msg.RoleSystemNoticeMsgBean;

public class RoleSystemNoticeMsgHandler extends ChatNoticeBaseMsgHandler {

    public RoleSystemNoticeMsgHandler(MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {
        RoleSystemNoticeMsgBean systemNoticeMessage = MsgContentUtils.fromJson(mMsg, RoleSystemNoticeMsgBean.class);
        // 发送者看到 sender_content，其他人看到 receiver_content
        String noticeMsg = TextUtils.equals(ConvUiHelper.getMyUserId(), mMsg.getMsgFrom())
                ? systemNoticeMessage.sender_content :
                systemNoticeMessage.receiver_content;
        mViewHolder.mNoticeMsgTextView.setLinkTextColor(mContext.getResources().getColor(UiConstant.getMainColor()));
        if (!TextUtils.isEmpty(noticeMsg)) {
            mViewHolder.mNoticeMsgTextView.setVisibility(View.VISIBLE);
            RichTextHelper.setupView(mContext, mChatContext, noticeMsg,
                    mViewHolder.mNoticeMsgTextView, mMsg, false);
        } else {
            mViewHolder.mNoticeMsgTextView.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so nothing from an earlier binding stays in
            // the view.
            mViewHolder.mNoticeMsgTextView.setText("");
        }
    }
}
